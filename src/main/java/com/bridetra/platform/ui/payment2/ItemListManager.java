/*
 * Lazily created singleton with helpers over lists of Question: nearest-value lookup, sorting by
 * numeric value, and insertion or removal matched by id, name or checked state. Each helper treats
 * a null or empty list as a no-op or a not-found result. The helpers that parse values use
 * Integer.parseInt, so non-numeric text throws NumberFormatException.
 */
package com.bridetra.platform.ui.payment2;

import java.util.List;

import com.bridetra.platform.ui.model.Question;

public class ItemListManager {
    private static ItemListManager instance = null;

    private ItemListManager() {
    }

    public static synchronized ItemListManager getInstance() {
        if (instance == null) {
            instance = new ItemListManager();
        }
        return instance;
    }

    /**
     * Returns the index of the entry nearest targetValue, or 0 for a null or empty list; ties keep
     * the earlier index because the comparison is strict. For ["10","20","30"] and 24 the
     * distances are 14, 4 and 6, giving 1; for 15 the distances tie at 5 and 5, giving 0.
     */
    public int findClosestIndex(List<String> values, int targetValue) {
        int index = 0;
        if (values != null && values.size() != 0) {
            int distance = Math.abs(targetValue - Integer.parseInt(values.get(0)));
            for (int i = 1; i < values.size(); i++) {
                int currentValue = Integer.parseInt(values.get(i));
                if (Math.abs(targetValue - currentValue) < distance) {
                    distance = Math.abs(targetValue - currentValue);
                    index = i;
                }
            }
        }
        return index;
    }

    public void sortByValue(List<Question> questions) {
        if (questions != null && questions.size() != 0) {
            for (int i = 1; i < questions.size(); i++) {
                // Insertion sort in place: each entry swaps left while its parsed value is smaller
                // than its neighbour's, so entries with equal values keep their relative order.
                for (int j = i; j > 0 && Integer.parseInt(questions.get(j).getValue()) < Integer.parseInt(questions.get(j - 1).getValue()); j--) {
                    Question temp = questions.get(j - 1);
                    questions.set(j - 1, questions.get(j));
                    questions.set(j, temp);
                }
            }
        }
    }

    /**
     * Appends question only when no entry's id equals its id as a string. A null or empty list is
     * left unchanged.
     */
    public void addIfAbsent(List<Question> questions, Question question) {
        if (question != null && questions != null && questions.size() != 0) {
            String idText = String.valueOf(question.getId());
            int i = 0;
            while (i < questions.size() && !idText.equals(questions.get(i).getId())) {
                i++;
            }
            if (i == questions.size()) {
                questions.add(question);
            }
        }
    }

    public boolean containsName(String value, List<Question> questions) {
        if (questions == null || questions.size() == 0) {
            return false;
        }
        int i = 0;
        // Scans until the first entry whose name equals value; a null or empty list gives false.
        while (i < questions.size() && !questions.get(i).getName().equals(value)) {
            i++;
        }
        if (i == questions.size()) {
            return false;
        }
        return true;
    }

    public Question removeChecked(List<Question> questions) {
        if (questions == null) {
            return null;
        }
        if (questions.size() == 0) {
            return null;
        }
        // Only the first checked entry is removed and returned; later checked entries stay in the
        // list.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).isChecked()) {
                return questions.remove(i);
            }
        }
        return null;
    }

    public Question removeById(List<Question> questions, int id) {
        if (questions == null) {
            return null;
        }
        if (questions.size() == 0) {
            return null;
        }
        // The int id is compared as its decimal text, so 7 matches an entry whose id equals "7";
        // only the first match is removed.
        String value = String.valueOf(id);
        for (int i = 0; i < questions.size(); i++) {
            if (value.equals(questions.get(i).getId())) {
                return questions.remove(i);
            }
        }
        return null;
    }
}
