/*
 * Pairs a brand name with its pinyin and index letter, both set once in the constructor for
 * sorting and grouping.
 */
package com.norlario.smarthome.data.model;

import com.norlario.smarthome.baselibs.utils.Cn2Spell;

public class Brand implements Comparable<Brand> {

    private String pinyin;//名称的拼音
    private String firstLetter;//首字母

    private String name;

    public Brand() {
    }

    /**
     * The custom-remote name gets a fixed label, not a letter; otherwise the first pinyin
     * character, upper-cased, is kept only if it is A to Z, so pinyin "3m" gives "#".
     */
    public Brand(String name) {
        this.name = name;
        if (name.equals("自定义遥控器")) {
            pinyin = "自定义";
            firstLetter = "自定义";
        } else {
            pinyin = Cn2Spell.getPinYin(name);
            firstLetter = pinyin.substring(0, 1).toUpperCase();
            if(!firstLetter.matches("[A-Z]")){
                firstLetter="#";
            }
        }

    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    /**
     * All "#" brands sort last and the rest sort by pinyin ignoring case; the custom label's
     * Chinese characters rank above Latin letters, so it falls after Z but before "#".
     */
    @Override
    public int compareTo(Brand another) {
        if( this.firstLetter.equals("#") && !another.getFirstLetter().equals("#") ){
            return 1;
        }else if( !this.firstLetter.equals("#") && another.getFirstLetter().equals("#") ){
            return -1;
        }else{
            return this.pinyin.compareToIgnoreCase(another.getPinyin());
        }
    }
}
