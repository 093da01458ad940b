/*
 * Sorts users, shops, base records and any KeywordSort item alphabetically by the pinyin of their
 * names. Each method first fills two fields on every item, a pinyin string and a sort letter that
 * is the pinyin's first character in upper case, or "#" when the name is empty or that character
 * is not A to Z. All then sort by one rule: "#" items last, all others by case-insensitive pinyin.
 * The user and keyword methods keep a sort letter already set and return a new list, while the
 * shop and base methods always recompute and sort the list they were given in place.
 */
package com.ellalin.desktop.utils;

import android.text.TextUtils;

import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.Shop;
import com.ellalin.desktop.bean.User;
import com.ellalin.utils.java.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PinyinSortUtils {
    public static List<User> sortUserByPinyin(List<User> users) {

        // Sort letters only decide "#" against non-"#"; otherwise pinyin decides, so "li" comes
        // before "zhang", and among "#" items those with empty pinyin come first. Both pinyin
        // values must be non-null for compareToIgnoreCase.
        Comparator<User> comparator = (item1, item2) -> {

            // 获取排序首字母
            String str1 = item1.getSortLetters();
            String str2 = item2.getSortLetters();
            String pinyin1 = item1.getPinyin();  //获取item对象中保存的拼音
            String pinyin2 = item2.getPinyin(); //获取item1对象中保存的拼音
            if (str1.equals("#") && !str2.equals("#")) {
                return 1;
            } else if (!str1.equals("#") && str2.equals("#")) {
                return -1;
            } else {
                return pinyin1.compareToIgnoreCase(pinyin2);    //判断拼音串每一位字符
            }
        };

        List<User> userList = new ArrayList<>();

        for (User user : users) {

            String userName = user.getUserName();  //获取item的汉字
            // Users that already carry a sort letter are skipped, so both their letter and their
            // pinyin come from an earlier pass or from the caller.
            if (TextUtils.isEmpty(user.getSortLetters())) { //如果item对象中没有保存拼音就把item的名字的拼音保存在item对象
                if (TextUtils.isEmpty(userName)) {
                    user.setSortLetters("#");
                    user.setPinyin("");
                } else {
                    String pinyin = PinyinUtils.ccs2Pinyin(userName);
                    user.setPinyin(pinyin);

                    // The first pinyin character decides the letter: pinyin "wang" gives "W",
                    // while pinyin starting with a digit or symbol, such as "3d", gives "#".
                    String firstChar = pinyin.substring(0, 1).toUpperCase();

                    if (firstChar.matches("[A-Z]")) {
                        user.setSortLetters(firstChar.toUpperCase());
                    } else {
                        user.setSortLetters("#");
                    }
                }
            }

            // Users go into a new list, so the caller's list keeps its order, though the User
            // objects themselves are changed.
            userList.add(user);
        }
        //根据a-z进行排序源数据B
        Collections.sort(userList, comparator);
        return userList;
    }

    public static List<Shop> sortShopByPinyin(List<Shop> data) {
        // A null list yields a new empty list; otherwise the input list itself is sorted and
        // returned.
        if (data == null) {
            return new ArrayList<Shop>();
        }

        // Unlike sortUserByPinyin, every shop's pinyin and letter are recomputed, overwriting
        // earlier values.
        for (Shop shop : data) {
            String name = shop.getShopName();

            if (TextUtils.isEmpty(name)) {
                shop.setSortLetter("#");
                shop.setPinyin("");
            } else {
                String pinyin = PinyinUtils.ccs2Pinyin(name);
                shop.setPinyin(pinyin);

                String firstChar = pinyin.substring(0, 1).toUpperCase();

                if (firstChar.matches("[A-Z]")) {
                    shop.setSortLetter(firstChar);
                } else {
                    shop.setSortLetter("#");
                }
            }
        }


        // Same ordering as in sortUserByPinyin, applied to the caller's list in place.
        Collections.sort(data, new Comparator<Shop>() {
            @Override
            public int compare(Shop item1, Shop item2) {
// 获取排序首字母
                String str1 = item1.getSortLetter();
                String str2 = item2.getSortLetter();

                String pinyin1 = item1.getPinyin();  //获取item对象中保存的拼音
                String pinyin2 = item2.getPinyin(); //获取item1对象中保存的拼音

                if (str1.equals("#") && !str2.equals("#")) {
                    return 1;
                } else if (!str1.equals("#") && str2.equals("#")) {
                    return -1;
                } else {

                    return pinyin1.compareToIgnoreCase(pinyin2);    //判断拼音串每一位字符
                }
            }
        });

        return data;
    }


    /**
     * Generic form of sortUserByPinyin for any KeywordSort item, taking the text to convert from
     * getKeyword; preset letters are kept and the result is a new list.
     */
    public static <T extends KeywordSort> List<T> sortByPinyin(List<T> data){
        Comparator<T> comparator = (item1, item2) -> {

            // 获取排序首字母
            String str1 = item1.getSortLetters();
            String str2 = item2.getSortLetters();
            String pinyin1 = item1.getPinyin();  //获取item对象中保存的拼音
            String pinyin2 = item2.getPinyin(); //获取item1对象中保存的拼音
            if (str1.equals("#") && !str2.equals("#")) {
                return 1;
            } else if (!str1.equals("#") && str2.equals("#")) {
                return -1;
            } else {
                return pinyin1.compareToIgnoreCase(pinyin2);    //判断拼音串每一位字符
            }
        };

        List<T> list = new ArrayList<>();

        for (T item : data) {
            if (TextUtils.isEmpty(item.getSortLetters())) { //如果item对象中没有保存拼音就把item的名字的拼音保存在item对象
                String name = item.getKeyword();  //获取item的汉字
                if (TextUtils.isEmpty(name)) {
                    item.setSortLetters("#");
                    item.setPinyin("");
                } else {
                    String pinyin = PinyinUtils.ccs2Pinyin(name);
                    item.setPinyin(pinyin);

                    String firstChar = pinyin.substring(0, 1).toUpperCase();

                    if (firstChar.matches("[A-Z]")) {
                        item.setSortLetters(firstChar.toUpperCase());
                    } else {
                        item.setSortLetters("#");
                    }
                }
            }

            list.add(item);
        }
        //根据a-z进行排序源数据B
        Collections.sort(list, comparator);
        return list;
    }


    /**
     * Same steps as sortShopByPinyin for Base records, converting getBaseName and sorting the
     * input in place.
     */
    public static List<Base> sortBaseByPinyin(List<Base> data) {
        if (data == null) {
            return new ArrayList<Base>();
        }

        for (Base shop : data) {
            String name = shop.getBaseName();

            if (TextUtils.isEmpty(name)) {
                shop.setSortLetters("#");
                shop.setPinyin("");
            } else {
                String pinyin = PinyinUtils.ccs2Pinyin(name);
                shop.setPinyin(pinyin);

                String firstChar = pinyin.substring(0, 1).toUpperCase();

                if (firstChar.matches("[A-Z]")) {
                    shop.setSortLetters(firstChar);
                } else {
                    shop.setSortLetters("#");
                }
            }
        }


        Collections.sort(data, new Comparator<Base>() {
            @Override
            public int compare(Base item1, Base item2) {
// 获取排序首字母
                String str1 = item1.getSortLetters();
                String str2 = item2.getSortLetters();

                String pinyin1 = item1.getPinyin();  //获取item对象中保存的拼音
                String pinyin2 = item2.getPinyin(); //获取item1对象中保存的拼音

                if (str1.equals("#") && !str2.equals("#")) {
                    return 1;
                } else if (!str1.equals("#") && str2.equals("#")) {
                    return -1;
                } else {

                    return pinyin1.compareToIgnoreCase(pinyin2);    //判断拼音串每一位字符
                }
            }
        });

        return data;
    }


    /**
     * getKeyword supplies the text to convert, and the setters receive the computed values. Once a
     * sort letter is set, getPinyin must be non-null, since the comparator calls
     * compareToIgnoreCase on it.
     */
    public interface KeywordSort {
        String getSortLetters();

        void setSortLetters(String sortLetters);

        String getKeyword();

        String getPinyin();

        void setPinyin(String pinyin);
    }
}
