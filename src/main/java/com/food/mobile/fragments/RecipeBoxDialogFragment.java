/*
 * Lists the user's recipe-box folders in a dialog and hands the chosen folder to the fragment that
 * opened it. onCreate takes the target fragment as the OnRecipeBoxSelection callback.
 * onActivityCreated runs RecipeBoxTask, builds the FoldersAdapter from its JSON result and wires
 * tap and long-press handling. Tapping a folder dismisses the dialog and calls the callback. The
 * add row or button instead opens AddRecipeBoxFolderDialogFragment, whose title and id come back
 * through onAddFolderSubmit. A confirmed long press runs DeleteRecipeFromFolderTask with the
 * folder's id and removes the row when the task reports back.
 */
package com.food.mobile.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.R;
import com.food.mobile.adapter.FoldersAdapter;
import com.food.mobile.interfaces.FragmentCallback;
import com.food.mobile.interfaces.RecipeBoxDeletionCallback;
import com.food.mobile.model.Folders;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.task.DeleteRecipeFromFolderTask;
import com.food.mobile.task.RecipeBoxTask;

import java.util.ArrayList;

public class RecipeBoxDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener, AddRecipeBoxFolderDialogFragment.OnAddFolderListener {

    ListView listView;
    Button button;
    FoldersAdapter adapter;
    ArrayList<Folders> foldersList = new ArrayList<>();
    private OnRecipeBoxSelection callback;
    private AsyncTask<Void, Void, Void> deleteFolderAsyntask;
    private AsyncTask<Void, Void, ArrayList<Folders>> mFoldersTask;
    public RecipeBoxDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The caller must set a target fragment that implements OnRecipeBoxSelection; any
            // other type fails here with a ClassCastException, while a null target passes the cast
            // and leaves callback null.
            callback = (OnRecipeBoxSelection) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement DialogClickListener interface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.recipebox_dialog_layout, null, false);
        listView = (ListView) view.findViewById(R.id.list);
        // The title feature is requested here because the dialog's content has not been set yet,
        // and a window feature can only be requested before that.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog leave it open.
        getDialog().setCanceledOnTouchOutside(false);
        button = (Button) view.findViewById(R.id.addfolder);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        return view;
    }



    private void showDialog(){
        AddRecipeBoxFolderDialogFragment addRecipeBox = new AddRecipeBoxFolderDialogFragment();
        // This fragment, which implements OnAddFolderListener, is set as the target of the
        // add-folder dialog, with request code 0.
        addRecipeBox.setTargetFragment(this, 0);
        addRecipeBox.show(getFragmentManager(), "fragment_edit_name");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecipeBoxTask boxTask = new RecipeBoxTask(getActivity(),  new FragmentCallback() {
            @Override
            public void onTaskDone(String results) {
                // The folders fetched become the list: "All Recipes", each folder, "+ Add Folder".
                adapter = new FoldersAdapter(listView.getContext(), JsonParser.getAllRecipesFolders(results));
                listView.setAdapter(adapter);

            }
        });

        boxTask.execute();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                new MaterialDialog.Builder(getActivity())
                        .content(R.string.deletePromot)
                        .positiveText(R.string.agree)
                        .negativeText(R.string.disagree)
                        .callback(new MaterialDialog.Callback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {

                                // The folder is looked up only when the user confirms, using the
                                // position of the long-pressed row.
                                final Folders folder =  (Folders) parent.getItemAtPosition(position);
                                DeleteRecipeFromFolderTask task = new DeleteRecipeFromFolderTask(getActivity(), folder.getId(), new RecipeBoxDeletionCallback() {
                                    @Override
                                    public void onDeleteRecipe(String results) {
                                        // The row is found again by its folder once the
                                        // server-side delete reports back, as an earlier delete
                                        // may have moved it.
                                        for (int i = 0; i < adapter.getCount(); i++) {
                                            // Rows are matched by object identity, not by equal
                                            // fields.
                                            if (adapter.getItem(i) == folder) adapter.remove(i);
                                        }
                                        adapter.notifyDataSetChanged();
                                        adapter.notifyDataSetInvalidated();
                                    }
                                });
                                task.execute();

                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {


                            }
                        })
                        .show();

                // Returning true consumes the long press, so the same touch does not also fire
                // onItemClick.
                return true;
            }
        });
    }

    private void showCallbacks() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The trailing "+ Add Folder" row has no id: it opens the add-folder dialog.
        if (adapter.getItem(position).getId() == null) {
            showDialog();
            return;
        }
        // dismiss() is called before the callback is told which folder was chosen.
        dismiss();
        if (adapter.getItem(position) != null){
            Folders folder = adapter.getItem(position);
            callback.onRecipeBoxClick(folder);

        }
    }

    @Override
    public void onAddFolderSubmit(ArrayList<String> values) {
        Folders folders = new Folders();
        folders.setTitle(values.get(0));
        folders.setId(values.get(1));
        // This local list shadows the field of the same name, which is left untouched; refill
        // receives just the one new folder.
        ArrayList<Folders> foldersList = new ArrayList<Folders>();
        foldersList.add(folders);
        ((FoldersAdapter)listView.getAdapter()).refill(foldersList);

    }
    /**
     * Implemented by the target fragment; receives the folder the user tapped.
     */
    public interface OnRecipeBoxSelection{
        public void onRecipeBoxClick(Folders folder);
    }


}
