package com.pelvivik.wwtrade.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shop.adapter.ShopLeftAdapter;
import app.util.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.adapter.PickTimeAdapter;
import com.pelvivik.wwtrade.bean.ShopLeft;

import java.util.ArrayList;

/**
 * Lets the user pick a day and an hour slot from a two-pane bottom sheet and returns the choice as
 * text. setContent builds the day rows for the left pane, builds hourly slot lists for the right
 * pane, trims one day with update, and wires both panes. dataL, dataR and index are shared by the
 * two click handlers, and index must always name the day whose slots are shown. Tapping a slot
 * sends two strings to the TimeResultListener and closes the sheet.
 */
public class PickChooseDialog extends BottomSheetDialog {

    private ListView listViewLeft;
    private RecyclerView recyclerViewRight;
    private TimeResultListener mOnClick;
    private Context context;

    public PickChooseDialog(Context context) {
        super(context);
        this.context = context;
    }

    private ArrayList<ShopLeft> dataL = new ArrayList<>();
    private ArrayList<ArrayList<ShopLeft>> dataR = new ArrayList<>();

    /**
     * Precondition: the context must be an Activity for the window lookup, and setClick must be
     * called before a slot is tapped.
     */
    public void setContent() {

        WindowManager windowManager = ((Activity) context).getWindowManager(); //获取窗口管理类
        Display display = windowManager.getDefaultDisplay(); //获取窗口属性

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pick_bottom, null, false);
        setContentView(view);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        int height = (int) (display.getHeight() * 0.4);
        behavior.setPeekHeight(height);//设置弹出高度
        setCanceledOnTouchOutside(true);//外部是否可触摸

        listViewLeft = view.findViewById(R.id.listViewLeft);
        recyclerViewRight = view.findViewById(R.id.listViewRight);
        String todayWeekday = CommonUtils.formatTimeDescription("way");
        String tomorrowWeekday = "";
        String dayAfterWeekday = "";
        ArrayList<ShopLeft> listTime = new ArrayList<>();
        // Finds the weekday names of the next two days from today's name; if todayWeekday matches none of
        // the seven names, tomorrowWeekday and dayAfterWeekday stay empty.
        if ("周日".equals(todayWeekday)) {
            tomorrowWeekday = "周一";
            dayAfterWeekday = "周二";
        } else if ("周一".equals(todayWeekday)) {
            tomorrowWeekday = "周二";
            dayAfterWeekday = "周三";
        } else if ("周二".equals(todayWeekday)) {
            tomorrowWeekday = "周三";
            dayAfterWeekday = "周四";
        } else if ("周三".equals(todayWeekday)) {
            tomorrowWeekday = "周四";
            dayAfterWeekday = "周五";
        } else if ("周四".equals(todayWeekday)) {
            tomorrowWeekday = "周五";
            dayAfterWeekday = "周六";
        } else if ("周五".equals(todayWeekday)) {
            tomorrowWeekday = "周六";
            dayAfterWeekday = "周日";
        } else if ("周六".equals(todayWeekday)) {
            tomorrowWeekday = "周日";
            dayAfterWeekday = "周一";
        }
        listTime.add(new ShopLeft("今日（" + todayWeekday + "）", true, CommonUtils.formatTimeDescription("today")));
        listTime.add(new ShopLeft("明日（" + tomorrowWeekday + "）", false, CommonUtils.formatTimeDescription("tomorrow")));
        listTime.add(new ShopLeft("后日（" + dayAfterWeekday + "）", false, CommonUtils.formatTimeDescription("afterTomorrow")));
        dataL = listTime;

        ArrayList<ShopLeft> todaySlots = new ArrayList<>();
        ArrayList<ShopLeft> laterSlots = new ArrayList<>();

        // Today's slots start at the hour after the current one and end with 20:00 - 21:00. For
        // example, at hour 14 the loop gives six rows from 15:00 - 16:00 to 20:00 - 21:00; from
        // hour 20 on it gives none.
        int currentHour = Integer.parseInt(CommonUtils.formatTimeDescription("hour"));
        // i++ inside the string puts the old value first and the incremented one second, so each
        // row spans one hour and the loop header needs no step.
        for (int i = currentHour + 1; i < 21; ) {
            todaySlots.add(new ShopLeft(i++ + ":00 - " + i + ":00", false));
        }
        // Later days always offer the same fifteen rows, from 6:00 - 7:00 to 20:00 - 21:00.
        for (int i = 6; i < 21; ) {
            laterSlots.add(new ShopLeft(i++ + ":00 - " + i + ":00", false));
        }
        ArrayList<ArrayList<ShopLeft>> mainList = new ArrayList<>();
        mainList.add(todaySlots);
        mainList.add(laterSlots);
        // When today has no slots, the fixed list is added a second time to make three lists;
        // update uses that count to tell the two cases apart.
        if (todaySlots.size() == 0) {
            mainList.add(laterSlots);
        }
        dataR = mainList;
        update();
        PickTimeAdapter adapterRight = new PickTimeAdapter();

        recyclerViewRight.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewRight.setAdapter(adapterRight);
        adapterRight.setList(dataR.get(0));
        index = 0;
        adapterRight.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Pairs the current day with the tapped slot twice: once with the day label and
                // once with its dateName, each joined to the slot text.
                mOnClick.resultTime(dataL.get(index).name + "  " + dataR.get(index).get(i).name, dataL.get(index).dateName + "  " + dataR.get(index).get(i).name);
                dismiss();
            }
        });

        ShopLeftAdapter adapterLeft = new ShopLeftAdapter(context, dataL);
        listViewLeft.setAdapter(adapterLeft);
        listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks only the tapped day as selected, swaps the right pane to that day's slots,
                // and records index so that later slot taps read the same day.
                for (int j = 0; j < dataL.size(); j++) {
                    if (j == i) {
                        dataL.get(j).isSelect = true;
                    } else {
                        dataL.get(j).isSelect = false;
                    }
                }
                adapterLeft.notifyDataSetChanged();
                adapterRight.setList(dataR.get(i));

                index = i;
            }
        });

    }

    private int index = 0;

    // 今日已无可选时段时去掉今日，否则去掉后日
    private void update() {
        // Three slot lists exist only when today had none. Removing entry 0 from both lists leaves
        // tomorrow and the day after, each with the fixed slots. Otherwise two slot lists remain,
        // so the third day label is dropped, keeping dataL and dataR the same length because index
        // reads both.
        if (dataR.size() == 3) {
            dataR.remove(0);
            dataL.remove(0);
        } else if (dataL.size() == 3) {
            dataL.remove(2);
        }
    }

    public void setClick(TimeResultListener listener) {
        mOnClick = listener;
    }


    public interface TimeResultListener {
        void resultTime(String str1, String str2);
    }
}
