/*
 * Shows a popup with three tabs, each backed by its own list of ChooseBean items laid out in a
 * four-column grid, and lets the user pick one item. Callers must first call createPopupWindow,
 * which inflates the views and attaches the listeners. They then call setData, which stores the
 * lists, marks tabs that already contain a selected item and shows the list for the chosen mode.
 * The tab listeners swap displayedList and mode, and the item listener writes selectPos and the
 * items' select flags. The OK and cancel listeners get this same popup and report through
 * callback.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.adapter.ChooseDialogAdapter;
import com.pelvivik.wwtrade.bean.ChooseBean;

import java.util.ArrayList;

public class ThreeTabChoosePopup {
    public ChooseDialogAdapter adapter;
    public TextView cancelText;
    /**
     * Never assigned in this class, so the caller sets this public field before a button is
     * clicked.
     */
    public ThreeTabCallback callback;
    public Context context;
    /**
     * The list the grid shows. It starts empty and later refers to listTwo, listThree or listFour,
     * not a copy, so select flags written through it land in that list.
     */
    public ArrayList<ChooseBean> displayedList = new ArrayList<>();
    /**
     * Set only to true, by insertSelectData, when the matching list holds a selected item. A true
     * flag makes changeTabColor leave that tab's text color alone.
     */
    public boolean isTabFourSelected = false;
    public boolean isTabThreeSelected = false;
    public boolean isTabTwoSelected = false;
    public ArrayList<ChooseBean> listFour;
    public ArrayList<ChooseBean> listThree;
    public ArrayList<ChooseBean> listTwo;
    /**
     * The tab now shown: 2, 3 or 4 after a tab click, whatever setData received otherwise, and -1
     * before either.
     */
    public int mode = -1;
    public TextView okText;
    public PopupWindow popupWindow;
    /**
     * Index in displayedList of the last clicked item, written by the item click listener; -1
     * means no item of the shown list has been clicked yet.
     */
    public int selectPos = -1;
    public LinearLayout tabFourLayout;
    public TextView tabFourText;
    public ImageView tabFourTicked;
    public LinearLayout tabThreeLayout;
    public TextView tabThreeText;
    public ImageView tabThreeTicked;
    public LinearLayout tabTwoLayout;
    public TextView tabTwoText;
    public ImageView tabTwoTicked;

    public interface ThreeTabCallback {
        void clickCancel();

        void clickOk(String name, int position, int mode);
    }

    public ThreeTabChoosePopup(Context context) {
        this.context = context;
    }

    /**
     * Must run before setData, because it creates every view field and the adapter that the other
     * methods and the listeners dereference. Each call builds a new window and new views and
     * overwrites the fields.
     */
    public PopupWindow createPopupWindow() {
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.item_choose_list_three_tab, null, false);
        // The window spans the full width and is as tall as its content.
        this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        // A background drawable, together with outside-touchable and focusable, lets a touch
        // outside the content or the back key dismiss the window.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        RecyclerView recyclerView = contentView.findViewById(R.id.choose_three_recycle);
        this.cancelText = contentView.findViewById(R.id.cancel_text);
        this.okText = contentView.findViewById(R.id.ok_text);
        this.tabTwoLayout = contentView.findViewById(R.id.tab_two_layout);
        this.tabThreeLayout = contentView.findViewById(R.id.tab_three_layout);
        this.tabFourLayout = contentView.findViewById(R.id.tab_four_layout);
        this.tabTwoText = contentView.findViewById(R.id.tab_two_text);
        this.tabThreeText = contentView.findViewById(R.id.tab_three_text);
        this.tabFourText = contentView.findViewById(R.id.tab_four_text);
        this.tabTwoTicked = contentView.findViewById(R.id.have_tab_two_ticked);
        this.tabThreeTicked = contentView.findViewById(R.id.have_tab_three_ticked);
        this.tabFourTicked = contentView.findViewById(R.id.have_tab_four_ticked);
        // Four items per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 4));
        this.adapter = new ChooseDialogAdapter();
        this.adapter.setMContext(this.context);
        recyclerView.setAdapter(this.adapter);
        // Each listener holds a reference to this popup and reads or writes its public fields when
        // clicked.
        this.cancelText.setOnClickListener(new CancelClickListener(this));
        this.okText.setOnClickListener(new ConfirmClickListener(this));
        this.adapter.setOnItemClickListener(new ThreeTabItemClickListener(this));
        this.tabTwoLayout.setOnClickListener(new ThreeTabModeTwoListener(this));
        this.tabThreeLayout.setOnClickListener(new ThreeTabModeThreeListener(this));
        this.tabFourLayout.setOnClickListener(new ThreeTabModeFourListener(this));
        return this.popupWindow;
    }

    /**
     * Requires createPopupWindow to have run and all three lists to be non-null, since each one is
     * iterated. sel picks the tab shown first. For example, sel 3 shows listThree and turns tab
     * three's text green unless that tab already holds a selection.
     */
    public void setData(ArrayList<ChooseBean> two, ArrayList<ChooseBean> three, ArrayList<ChooseBean> four, int sel) {
        this.listTwo = two;
        this.listThree = three;
        this.listFour = four;
        this.mode = sel;
        this.selectPos = -1;
        // Marking runs before changeTabColor so that tabs holding a selection are already flagged
        // and keep their green text.
        insertSelectData(two, this.tabTwoLayout, this.tabTwoText, this.tabTwoTicked, 2);
        insertSelectData(this.listThree, this.tabThreeLayout, this.tabThreeText, this.tabThreeTicked, 3);
        insertSelectData(this.listFour, this.tabFourLayout, this.tabFourText, this.tabFourTicked, 4);
        // Any sel other than 2, 3 or 4 leaves displayedList unchanged, which on a first call is
        // the empty starting list.
        if (sel == 2) {
            this.displayedList = this.listTwo;
        } else if (sel == 3) {
            this.displayedList = this.listThree;
        } else if (sel == 4) {
            this.displayedList = this.listFour;
        }
        changeTabColor(sel);
        this.adapter.setList(this.displayedList);
    }

    // Highlights the current tab; tabs that already hold a selection keep their color
    public final void changeTabColor(int currentMode) {
        // This popup has no tab one, so mode 1 turns every unflagged tab black and highlights
        // none.
        if (currentMode == 1) {
            if (!this.isTabTwoSelected) {
                this.tabTwoText.setTextColor(this.context.getResources().getColor(R.color.black));
            }
            if (!this.isTabThreeSelected) {
                this.tabThreeText.setTextColor(this.context.getResources().getColor(R.color.black));
            }
            if (!this.isTabFourSelected) {
                this.tabFourText.setTextColor(this.context.getResources().getColor(R.color.black));
            }
        } else if (currentMode == 2) {
            if (!this.isTabTwoSelected) {
                this.tabTwoText.setTextColor(this.context.getResources().getColor(R.color.app_green));
            }
            if (!this.isTabThreeSelected) {
                this.tabThreeText.setTextColor(this.context.getResources().getColor(R.color.black));
            }
            if (!this.isTabFourSelected) {
                this.tabFourText.setTextColor(this.context.getResources().getColor(R.color.black));
            }
        } else if (currentMode == 3) {
            if (!this.isTabTwoSelected) {
                this.tabTwoText.setTextColor(this.context.getResources().getColor(R.color.black));
            }
            if (!this.isTabThreeSelected) {
                this.tabThreeText.setTextColor(this.context.getResources().getColor(R.color.app_green));
            }
            if (!this.isTabFourSelected) {
                this.tabFourText.setTextColor(this.context.getResources().getColor(R.color.black));
            }
        } else if (currentMode == 4) {
            if (!this.isTabTwoSelected) {
                this.tabTwoText.setTextColor(this.context.getResources().getColor(R.color.black));
            }
            if (!this.isTabThreeSelected) {
                this.tabThreeText.setTextColor(this.context.getResources().getColor(R.color.black));
            }
            if (!this.isTabFourSelected) {
                this.tabFourText.setTextColor(this.context.getResources().getColor(R.color.app_green));
            }
        }
    }

    /**
     * Scans one tab's list. For every item with select set, it flags the tab, writes the item's
     * name into the tab text and shows the selected background, green text and tick. With several
     * selected items the last one's name remains. With none, the tab keeps its inflated look and
     * its flag stays false.
     */
    public final void insertSelectData(ArrayList<ChooseBean> contentList, LinearLayout layoutGroup, TextView contentsText, ImageView tickedIv, int tabNo) {
        for (int i = 0; i < contentList.size(); i++) {
            if (contentList.get(i).isSelect()) {
                if (tabNo == 2) {
                    this.isTabTwoSelected = true;
                } else if (tabNo == 3) {
                    this.isTabThreeSelected = true;
                } else if (tabNo == 4) {
                    this.isTabFourSelected = true;
                }
                contentsText.setText(contentList.get(i).getName());
                layoutGroup.setBackground(this.context.getResources().getDrawable(R.drawable.shape_choose_bu_select));
                contentsText.setTextColor(this.context.getResources().getColor(R.color.app_green));
                tickedIv.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_select_current));
            }
        }
    }
}
