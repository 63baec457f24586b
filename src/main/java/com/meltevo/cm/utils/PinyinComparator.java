package com.meltevo.cm.utils;

import com.meltevo.cm.bean.Friend;

import java.util.Comparator;

/**
 * Orders friends by initial letter, A to Z, with "#" (not a letter) last.
 */
public class PinyinComparator implements Comparator<Friend> {
    @Override
    public int compare(Friend lhs, Friend rhs) {
        if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
            return 0;
        } else if (lhs.getInitialLetter().equals("#")) {
            return 1;
        } else if (rhs.getInitialLetter().equals("#")) {
            return -1;
        }
        return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
    }
}
