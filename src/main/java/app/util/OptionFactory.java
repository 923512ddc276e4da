/*
 * Turns fixed two-entry label arrays into ChooseBean lists, marking at most one entry selected.
 */
package app.util;

import com.pelvivik.wwtrade.bean.ChooseBean;

import java.util.ArrayList;

public class OptionFactory {

    public static final String[] sortOptions = {"从高到低", "从低到高"};
    public static final String[] deliveryOptions = {"快递", "自提"};

    /**
     * Builds one bean per option in order, and selectedIndex -1 or one outside the array leaves
     * every bean unselected. For example, two options with selectedIndex 1 mark only the second
     * bean.
     */
    public static ArrayList<ChooseBean> toChooseBeans(String[] options, int selectedIndex) {
        ArrayList<ChooseBean> chooseBeans = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            ChooseBean bean = new ChooseBean();
            bean.setName(options[i]);
            if (selectedIndex != -1 && i == selectedIndex) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            chooseBeans.add(bean);
        }
        return chooseBeans;
    }
}
