/*
 * Holds a three-level region tree parsed from JSON. A top-level entry has a code, a name and a
 * list of CityBean children, and each CityBean has a list of CountyBean leaves. There is no logic
 * here; a parser fills the public fields by matching key names.
 */
package com.pelvivik.wwtrade.bean;

import java.util.ArrayList;

public class AddressBean {

    
    /**
     * code : 110100
     * name : 北京市
     * children : [{"code":"110101","name":"东城区"},{"code":"110102","name":"西城区"},{"code":"110105","name":"朝阳区"},{"code":"110106","name":"丰台区"},{"code":"110107","name":"石景山区"},{"code":"110108","name":"海淀区"},{"code":"110109","name":"门头沟区"},{"code":"110111","name":"房山区"},{"code":"110112","name":"通州区"},{"code":"110113","name":"顺义区"},{"code":"110114","name":"昌平区"},{"code":"110115","name":"大兴区"},{"code":"110116","name":"怀柔区"},{"code":"110117","name":"平谷区"},{"code":"110118","name":"密云区"},{"code":"110119","name":"延庆区"}]
     */

    public String code;
    public String name;
    public ArrayList<CityBean> children;

    public static class CityBean {
        /**
         * code : 110101
         * name : 东城区
         */

        public String code;
        public String name;
        public ArrayList<CountyBean> children;
    }

    /**
     * Leaf level of the tree, with no children list.
     */
    public static class CountyBean {
        public String code;
        public String name;
    }

}
