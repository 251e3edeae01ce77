/*
 * On every change, re-filters the activity's lessonAdapter with the field's whole current text, so
 * typing, deleting and pasting all go through the same call.
 */
package ru.valdabex.draw.general;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Фильтрует список уроков по тексту поля поиска
 */
class SearchWatcher implements TextWatcher {
    final GeneralActivity activity;

    SearchWatcher(GeneralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads searchField instead of the changed range s, so the filter always sees the complete
        // text, including an empty string that brings back every row.
        activity.lessonAdapter.filter(activity.searchField.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
