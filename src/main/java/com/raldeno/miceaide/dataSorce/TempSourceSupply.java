/*
 * Supplies fixed in-memory lists of labels for menus and category grids. Each static method builds
 * a new ArrayList on every call, so a caller can change the list it gets without affecting later
 * calls. The int constants at the end equal positions in the list from getClassData, so an index
 * read from that list can be compared against them. Nothing here loads data from elsewhere or
 * keeps state between calls.
 */
package com.raldeno.miceaide.dataSorce;

import com.raldeno.miceaide.bean.ClassCountry;

import java.util.ArrayList;

public class TempSourceSupply {


    /**
     * Builds eight labels at indices 0 to 7. Each add(index, ...) appends because the index equals
     * the current size; an index larger than the size would throw IndexOutOfBoundsException.
     */
    public static ArrayList<String> getCZSData() {

        ArrayList<String> strings = new ArrayList<>();

        strings.add(0, "发布商品");
        strings.add(1, "查看商品");
        strings.add(2, "我的装修");
        strings.add(3, "我的广告");
        strings.add(4, "我的视频");
        strings.add(5, "已定展会");
        strings.add(6, "我的参展");
        strings.add(7, "我的二维码");
        return strings;
    }


    /**
     * Uses the same indexed-append pattern. The label order must stay in step with YS..FW below;
     * for example, index 3 is the label that ZX (3) names.
     */
    public static ArrayList<String> getClassData() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add(0, "展会预售");
        strings.add(1, "全球国际");
        strings.add(2, "展览搭建");
        strings.add(3, "会展资讯");
        strings.add(4, "酒店餐饮");
        strings.add(5, "会展物流");
        strings.add(6, "会展租赁");
        strings.add(7, "出行服务");
        return strings;
    }

    /**
     * Holds a single entry at index 0: the "热门" item, built with false as its second argument.
     */
    public static ArrayList<ClassCountry> getInterClassData() {
        ArrayList<ClassCountry> strings = new ArrayList<>();
        strings.add(0, new ClassCountry("热门", false));
        return strings;
    }

    /**
     * 地区
     */
    public static ArrayList<String> getClassPlace() {
        // Repeats names on purpose to pad the list; returns 33 entries, duplicates included, and
        // nothing removes them.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("北京");
        strings.add("上海");
        strings.add("广州");
        strings.add("深圳");
        strings.add("成都");
        strings.add("重庆");
        strings.add("天津");
        strings.add("广州");

        strings.add("广西");
        strings.add("福建");
        strings.add("浙江");
        strings.add("北京");
        strings.add("上海");
        strings.add("广州");
        strings.add("深圳");

        strings.add("成都");
        strings.add("重庆");
        strings.add("天津");
        strings.add("广州");
        strings.add("广西");
        strings.add("福建");
        strings.add("浙江");

        strings.add("北京");
        strings.add("上海");
        strings.add("广州");
        strings.add("深圳");
        strings.add("成都");
        strings.add("重庆");
        strings.add("天津");

        strings.add("广州");
        strings.add("广西");
        strings.add("福建");
        strings.add("浙江");
        return strings;
    }

    /**
     * 特色
     */
    public static ArrayList<String> getClassSpecialty() {
        // Holds three identical runs of the same eleven labels, 33 entries in all. Duplicates are
        // kept, so any consumer that matches by text sees each label three times.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("电子");
        strings.add("机械");
        strings.add("纺织");
        strings.add("医药");
        strings.add("通信");
        strings.add("家具");
        strings.add("汽车");
        strings.add("公益");
        strings.add("能源");
        strings.add("环保");
        strings.add("旅游");
        strings.add("电子");
        strings.add("机械");
        strings.add("纺织");
        strings.add("医药");
        strings.add("通信");
        strings.add("家具");
        strings.add("汽车");
        strings.add("公益");
        strings.add("能源");
        strings.add("环保");
        strings.add("旅游");
        strings.add("电子");
        strings.add("机械");
        strings.add("纺织");
        strings.add("医药");
        strings.add("通信");
        strings.add("家具");
        strings.add("汽车");
        strings.add("公益");
        strings.add("能源");
        strings.add("环保");
        strings.add("旅游");
        return strings;
    }


    /**
     * Each constant equals the index of its label in getClassData, 0 through 7. Reordering that
     * list without renumbering these breaks the mapping.
     */
    public final static int YS = 0; // 展会预售
    public final static int GJ = 1;// 全球国际
    public final static int DJ = 2; // 展览搭建
    public final static int ZX = 3; //"会展资讯"
    public final static int CY = 4; // 酒店餐饮
    public final static int WL = 5;// 会展物流
    public final static int ZL = 6;// 会展租赁
    public final static int FW = 7;// 出行服务
}
