/*
 * Builds a multi-choice dialog from a category list set before it is shown, limits the choice to
 * MAX_CATEGORIES, and on OK passes the ticked categories to the host activity through
 * OnCategorySettedCallback. The boolean array made in onCreateDialog is shared by the dialog and
 * both listeners: the dialog writes each toggle into it, the tap listener counts it, and the OK
 * listener reads it. setAlCategories must be called before onCreateDialog, because the titles are
 * copied from the list only once.
 */
package com.obmefen.woody.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.obmefen.woody.api.model.Category;

import java.util.ArrayList;

/** Lets the user choose one to three categories for a question; OK hands them to the activity. */
public class CategoryDialogFragment extends DialogFragment {
    /**
     * The cap is enforced only in the tap listener; the Toast text repeats the number separately,
     * so it must be changed in both places.
     */
    private static final int MAX_CATEGORIES = 3;

    public interface OnCategorySettedCallback {
        void OnCategorySetted(ArrayList<Category> inputList);
    }

    /**
     * Starts empty, so a dialog shown without setAlCategories has no items and OK passes an empty
     * list.
     */
    private ArrayList<Category> alCategories = new ArrayList<Category>();

    public void setAlCategories(ArrayList<Category> alCategories) {
        this.alCategories = alCategories;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] titles = new String[alCategories.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = alCategories.get(i).getTitle();
        }
        // All entries start false. AlertDialog updates this same array before it calls the tap
        // listener, which is why the count below already includes the tap being handled.
        final boolean[] checked = new boolean[titles.length];
        return new AlertDialog.Builder(getActivity())
                .setTitle("Choose categories")
                .setMultiChoiceItems(titles, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        int count = 0;
                        for (boolean c : checked) {
                            count += c ? 1 : 0;
                        }
                        // Only a new tick is checked. With three ticked, a fourth tap makes count
                        // 4, which is more than 3, so that tap is undone. Unticking never reaches
                        // this branch.
                        if (isChecked && count > MAX_CATEGORIES) {
                            // Both the array and the list view are reset. Without the second call
                            // the box would stay ticked on screen while OK ignores it.
                            checked[which] = false;
                            ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                            Toast.makeText(getActivity(), "You can choose at most 3 categories", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Walks checked in step with alCategories, so the result keeps list order
                        // and is empty if nothing is ticked. The cast of the activity that follows
                        // throws ClassCastException if the host does not implement the callback.
                        ArrayList<Category> selected = new ArrayList<Category>();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                selected.add(alCategories.get(i));
                            }
                        }
                        ((OnCategorySettedCallback) getActivity()).OnCategorySetted(selected);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
