/*
 * Sign-up form that reads email, password and birth year from signup_layout and posts them through
 * SignUpTask. The task reports back to onSignupCompleted, since this fragment is its
 * OnsignupCallback.
 */
package com.food.mobile.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.food.mobile.R;
import com.food.mobile.fragments.NeedMoreInfoFragment;
import com.food.mobile.interfaces.OnsignupCallback;
import com.food.mobile.model.GigyaRequestModel;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.task.SignUpTask;

/**
 * Extends the framework Fragment, not the support-library one the activities here use.
 * Posts the sign-up form with SignUpTask; an answer that lists missing fields opens
 * NeedMoreInfoFragment in its place, any other answer's message is shown.
 */
public class SignupFragment extends Fragment implements OnsignupCallback {

    private EditText signupEmail;
    private EditText signupPassword;
    private EditText signupBirthYear;

    public interface OnSignUpListener{

    }

    /**
     * The field references are kept, so the click listener reads the typed text at the moment of
     * the click.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signup_layout, container, false);
        signupEmail = (EditText) view.findViewById(R.id.signupEmail);
        signupPassword = (EditText) view.findViewById(R.id.signupPassword);
        signupBirthYear = (EditText) view.findViewById(R.id.signupBirthYear);
        view.findViewById(R.id.signupButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is copied as typed, with no trimming or checks; the birth year is
                // stored through setDob.
                GigyaRequestModel requestModel = new GigyaRequestModel();
                requestModel.setUserName(signupEmail.getText().toString());
                requestModel.setPassword(signupPassword.getText().toString());
                requestModel.setDob(signupBirthYear.getText().toString());
                // getActivity() is the task's context, and the fragment passes itself as the
                // callback.
                new SignUpTask(getActivity(), requestModel, SignupFragment.this).execute();
            }
        });
        return view;
    }

    @Override
    public void onSignupCompleted(String response) {
        // A plain substring test on the raw response text; a null response skips this branch and
        // goes to the else-if.
        if (response != null && response.contains("missing_fields")) {
            Bundle arguments = new Bundle();
            arguments.putString("response", response);
            NeedMoreInfoFragment needMoreInfoFragment = new NeedMoreInfoFragment();
            needMoreInfoFragment.setArguments(arguments);
            // getId() is this fragment's container id, so NeedMoreInfoFragment takes its place
            // there and receives the raw response to read.
            getFragmentManager().beginTransaction().replace(getId(), needMoreInfoFragment).commit();
        } else if (JsonParser.getSignUpResponse(response) != null) {
            Toast.makeText(getActivity(), JsonParser.getSignUpResponse(response), Toast.LENGTH_SHORT).show();
        }
    }

}
