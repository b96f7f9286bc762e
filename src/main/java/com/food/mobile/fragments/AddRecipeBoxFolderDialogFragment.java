package com.food.mobile.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.food.mobile.R;
import com.food.mobile.constants.Constants;
import com.food.mobile.interfaces.FragmentCallback;
import com.food.mobile.model.Request;
import com.food.mobile.network.GenericHttpClient;
import com.food.mobile.parser.JsonParser;

import java.util.ArrayList;

/**
 * Asks for a folder title, creates the folder on the server and reports [title, id] of the new
 * folder to the target fragment, which must implement OnAddFolderListener.
 */
public class AddRecipeBoxFolderDialogFragment extends DialogFragment {

    public interface OnAddFolderListener {
        void onAddFolderSubmit(ArrayList<String> values);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.add_folder_dialog_layout, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final EditText folderTitle = (EditText) view.findViewById(R.id.addFolderTitle);
        Button createButton = (Button) view.findViewById(R.id.addFolderCreate);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = folderTitle.getText().toString().trim();
                if (title.length() == 0) {
                    return;
                }
                // The listener is taken now: the dialog is gone when the folder is created.
                final OnAddFolderListener listener = (OnAddFolderListener) getTargetFragment();
                new CreateFolderTask(getActivity(), new FragmentCallback() {
                    @Override
                    public void onTaskDone(String results) {
                        ArrayList<String> values = JsonParser.getFolderDetails(results);
                        // Index 0 is the title and index 1 the id; a failed request gives fewer.
                        if (values.size() > 1) {
                            listener.onAddFolderSubmit(values);
                        }
                    }
                }).execute(title);
                dismiss();
            }
        });
        return view;
    }

    /** Creates a folder with the given title and hands the response to the callback */
    private static class CreateFolderTask extends AsyncTask<String, Void, String> {
        private Context act;
        private FragmentCallback mFragmentCallback;

        public CreateFolderTask(Context ctx, FragmentCallback fragmentCallback) {
            act = ctx.getApplicationContext();
            mFragmentCallback = fragmentCallback;
        }

        @Override
        protected String doInBackground(String... params) {
            Request request = new Request();
            request.setUrl(Constants.RECIPEBOX_URL);
            request.setTitle(params[0]);
            request.setId("606");
            request.setContext(act);
            return GenericHttpClient.PostMethod(request);
        }

        @Override
        protected void onPostExecute(String result) {
            mFragmentCallback.onTaskDone(result);
        }
    }
}
