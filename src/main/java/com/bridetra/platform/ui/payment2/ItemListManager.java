package com.bridetra.platform.ui.payment2;

import java.util.List;

import com.bridetra.platform.ui.model.Question;

/**
 * Singleton of helpers for searching, sorting and editing lists of strings and Question entries.
 */
public class ItemListManager {
    private static ItemListManager instance = null;

    private ItemListManager() {
    }

    public static synchronized ItemListManager getInstance() {
        ItemListManager itemListManager;
        synchronized (ItemListManager.class) {
            if (instance == null) {
                instance = new ItemListManager();
            }
            itemListManager = instance;
        }
        return itemListManager;
    }

    /**
     * Returns the index of the entry whose integer value is nearest to targetValue, keeping the
     * earliest on a tie. Every entry must parse as an int. Null or empty gives 0. Example:
     * ["10","30","50"] with target 35 gives 1, a distance of 5.
     */
    public int findClosestIndex(List<String> stateList, int targetValue) {
        int index = 0;
        if (stateList != null && stateList.size() != 0) {
            int distances = Math.abs(targetValue - Integer.valueOf(stateList.get(0)).intValue());
            for (int i = 1; i < stateList.size(); i++) {
                int currentValue = Integer.valueOf(stateList.get(i)).intValue();
                if (Math.abs(targetValue - currentValue) < distances) {
                    distances = Math.abs(targetValue - currentValue);
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * Sorts in place, ascending by the integer getValue, using insertion sort. The strict < keeps
     * equal values in their original order.
     */
    public void sortByValue(List<Question> stateList) {
        if (stateList != null && stateList.size() != 0) {
            for (int i = 1; i < stateList.size(); i++) {
                for (int j = i; j > 0 && Integer.valueOf(stateList.get(j).getValue()).intValue() < Integer.valueOf(stateList.get(j - 1).getValue()).intValue(); j--) {
                    Question temp = stateList.get(j - 1);
                    stateList.set(j - 1, stateList.get(j));
                    stateList.set(j, temp);
                }
            }
        }
    }

    /**
     * Appends stateData only when no entry's id equals its id as a string. A null or empty list is
     * left unchanged.
     */
    public void addIfAbsent(List<Question> stateList, Question stateData) {
        if (stateData != null && stateList != null && stateList.size() != 0) {
            String newContent = String.valueOf(stateData.getId());
            int i = 0;
            while (i < stateList.size() && !newContent.equals(stateList.get(i).getId())) {
                i++;
            }
            if (i == stateList.size()) {
                stateList.add(stateData);
            }
        }
    }

    /**
     * True when any entry's name equals value exactly. Null or empty lists give false.
     */
    public boolean containsName(String value, List<Question> stateList) {
        if (stateList == null || stateList.size() == 0) {
            return false;
        }
        int i = 0;
        while (i < stateList.size() && !stateList.get(i).getName().equals(value)) {
            i++;
        }
        if (i == stateList.size()) {
            return false;
        }
        return true;
    }

    /**
     * Removes and returns only the first checked entry. Returns null when none is checked.
     */
    public Question removeChecked(List<Question> stateList) {
        if (stateList == null) {
            return null;
        }
        if (stateList.size() == 0) {
            return null;
        }
        for (int i = 0; i < stateList.size(); i++) {
            if (stateList.get(i).isChecked()) {
                return stateList.remove(i);
            }
        }
        return null;
    }

    /**
     * Matches id against each entry's id in decimal string form and removes only the first match.
     */
    public Question removeById(List<Question> stateList, int id) {
        if (stateList == null) {
            return null;
        }
        if (stateList.size() == 0) {
            return null;
        }
        String value = String.valueOf(id);
        for (int i = 0; i < stateList.size(); i++) {
            if (value.equals(stateList.get(i).getId())) {
                return stateList.remove(i);
            }
        }
        return null;
    }
}
