/*
 * Loads the signed-in user's profile into a form and sends the edited form back. onCreate fills
 * twelve spinners from string arrays, then, if TokenHelper returns a token, loadProfile fetches
 * the profile and copies each value into its view. RegistrationOK checks the two required fields,
 * builds a new User from every input and sends it with the same token. A reply carrying the
 * success message marks the profile complete and opens LoadmoreActivity. Fields marked @InjectView
 * are null until ButterKnife.inject runs.
 */
package com.obmefen.woody.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.obmefen.woody.R;
import com.obmefen.woody.api.SampleClient;
import com.obmefen.woody.api.model.API_Response;
import com.obmefen.woody.api.model.User;
import com.obmefen.woody.helper.TokenHelper;
import com.obmefen.woody.helper.UtilityHelper;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditProfileActivity extends AppCompatActivity {
    @InjectView(R.id.eTFullNameReg) EditText eTFullNameReg;
    @InjectView(R.id.eTMobileReg) EditText eTMobileReg;
    @InjectView(R.id.rBFemaleReg) RadioButton rBFemaleReg;
    @InjectView(R.id.rBMaleReg) RadioButton rBMaleReg;
    @InjectView(R.id.tvUserName) TextView tvUserName;
    @InjectView(R.id.tvGender) RadioGroup tvGender;
    @InjectView(R.id.dPDoBReg) DatePicker dPDoBReg;
    @InjectView(R.id.btnOk) Button btnOk;
    @InjectView(R.id.iVProfilePr) ImageView iVProfilePr;
    @InjectView(R.id.click) Button click;
    @InjectView(R.id.city_spinner) Spinner spinnerCity;
    @InjectView(R.id.township_spinner) Spinner spinnerTown;
    @InjectView(R.id.income_spinner) Spinner incomeSpinner;
    @InjectView(R.id.edu_spinner) Spinner eduSpinner;
    @InjectView(R.id.nrcNo) EditText nrcNo;
    @InjectView(R.id.tVMessageReg) TextView tVMessageReg;
    @InjectView(R.id.mar_spinner) Spinner marSpinner;
    @InjectView(R.id.emp_spinner) Spinner empSpinner;
    @InjectView(R.id.car_spinner) Spinner carSpinner;
    @InjectView(R.id.job_spinner) Spinner jobSpinner;
    @InjectView(R.id.ind_spinner) Spinner indSpinner;
    @InjectView(R.id.tel_spinner) Spinner telSpinner;
    @InjectView(R.id.rel_spinner) Spinner relSpinner;
    @InjectView(R.id.race_spinner) Spinner raceSpinner;
    @InjectView(R.id.tvBankaccount) RadioGroup tvBankaccount;
    @InjectView(R.id.rBYes) RadioButton rBYes;
    @InjectView(R.id.rBNo) RadioButton rBNo;
    @InjectView(R.id.rgDrinker) RadioGroup rgDrinker;
    @InjectView(R.id.radioDrinkerYes) RadioButton radioDrinkerYes;
    @InjectView(R.id.radioDrinkerNo) RadioButton radioDrinkerNo;
    @InjectView(R.id.rgSmoker) RadioGroup rgSmoker;
    @InjectView(R.id.radioSmokerYes) RadioButton radioSmokerYes;
    @InjectView(R.id.radioSmokerNo) RadioButton radioSmokerNo;
    @InjectView(R.id.ea_tv_fullname) TextView ea_tv_fullname;
    @InjectView(R.id.ea_tv_gender) TextView ea_tv_gender;
    @InjectView(R.id.ea_tv_dob) TextView ea_tv_dob;
    @InjectView(R.id.ea_tv_mobileno) TextView ea_tv_mobileno;
    @InjectView(R.id.ea_tv_username) TextView ea_tv_username;
    @InjectView(R.id.ea_tv_nric) TextView ea_tv_nric;
    @InjectView(R.id.ea_tv_currentcity) TextView ea_tv_currentcity;
    @InjectView(R.id.ea_tv_education) TextView ea_tv_education;
    @InjectView(R.id.ea_tv_marital) TextView ea_tv_marital;
    @InjectView(R.id.ea_tv_income) TextView ea_tv_income;
    @InjectView(R.id.ea_tv_employment) TextView ea_tv_employment;
    @InjectView(R.id.ea_tv_career) TextView ea_tv_career;
    @InjectView(R.id.ea_tv_jobfunction) TextView ea_tv_jobfunction;
    @InjectView(R.id.ea_tv_industry) TextView ea_tv_industry;
    @InjectView(R.id.ea_tv_telco) TextView ea_tv_telco;
    @InjectView(R.id.ea_tv_bank) TextView ea_tv_bank;
    @InjectView(R.id.ea_tv_religion) TextView ea_tv_religion;
    @InjectView(R.id.ea_tv_race) TextView ea_tv_race;
    @InjectView(R.id.ea_tv_AlcBvg) TextView ea_tv_AlcBvg;
    @InjectView(R.id.ea_tv_Smoker) TextView ea_tv_Smoker;

    /**
     * Set in onCreate from TokenHelper.genAPIToken. Both loadProfile and RegistrationOK send
     * whatever it holds.
     */
    String AuthToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        setTitle(UtilityHelper.setTextZU("Profile"));
        // Must follow setContentView, because the injected views are looked up in the inflated
        // layout. Must also precede the fill calls, which use the spinner fields.
        ButterKnife.inject(this);

        fill(spinnerCity, R.array.cities);
        fill(spinnerTown, R.array.townships);
        fill(incomeSpinner, R.array.incomes);
        fill(eduSpinner, R.array.educations);
        fill(marSpinner, R.array.marital_statuses);
        fill(empSpinner, R.array.employments);
        fill(carSpinner, R.array.careers);
        fill(jobSpinner, R.array.job_functions);
        fill(indSpinner, R.array.industries);
        fill(telSpinner, R.array.telcos);
        fill(relSpinner, R.array.religions);
        fill(raceSpinner, R.array.races);

        AuthToken = TokenHelper.genAPIToken(this, this);
        if (AuthToken != null) {
            loadProfile();
        }
    }

    /**
     * Gives each spinner its own ArrayAdapter over a string-array resource; select depends on this
     * when it casts the adapter back.
     */
    private void fill(Spinner spinner, int arrayId) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, arrayId, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * The cast is unchecked because getAdapter returns a SpinnerAdapter. It holds only for
     * spinners set up by fill.
     */
    @SuppressWarnings("unchecked")
    private void select(Spinner spinner, String value) {
        // getPosition matches with equals, so a value of "Teacher" selects only an entry spelled
        // exactly "Teacher". A null or unmatched value gives -1, and the spinner keeps its current
        // entry, which is the first one on a fresh screen.
        int position = ((ArrayAdapter<CharSequence>) spinner.getAdapter()).getPosition(value);
        if (position >= 0) {
            spinner.setSelection(position);
        }
    }

    private void loadProfile() {
        SampleClient.getWoodyApiClient(this).getProfile(AuthToken, new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                tvUserName.setText(user.getUser_name());
                eTFullNameReg.setText(user.getFull_name());
                eTMobileReg.setText(user.getPhone());
                nrcNo.setText(user.getNrc());
                // Any gender other than exactly "Female" or "Male", including null, leaves both
                // buttons unchecked.
                rBFemaleReg.setChecked("Female".equals(user.getGender()));
                rBMaleReg.setChecked("Male".equals(user.getGender()));
                // Only a yyyy-MM-dd value is applied. For example, "1990-07-15" becomes
                // updateDate(1990, 6, 15), because DatePicker months start at 0. Any other format
                // leaves the picker on its default date.
                if (user.getDob() != null && user.getDob().matches("\\d{4}-\\d{2}-\\d{2}")) {
                    String[] dob = user.getDob().split("-");
                    dPDoBReg.updateDate(Integer.parseInt(dob[0]), Integer.parseInt(dob[1]) - 1, Integer.parseInt(dob[2]));
                }
                select(spinnerCity, user.getCity());
                select(spinnerTown, user.getTownship());
                select(incomeSpinner, user.getIncome());
                select(eduSpinner, user.getEducation());
                select(marSpinner, user.getMarital());
                select(empSpinner, user.getEmployment());
                select(carSpinner, user.getCareer());
                select(jobSpinner, user.getJob_function());
                select(indSpinner, user.getIndustry());
                select(telSpinner, user.getTelco());
                select(relSpinner, user.getReligion());
                select(raceSpinner, user.getRace());
                (user.isBank_account() ? rBYes : rBNo).setChecked(true);
                (user.isDrinker() ? radioDrinkerYes : radioDrinkerNo).setChecked(true);
                (user.isSmoker() ? radioSmokerYes : radioSmokerNo).setChecked(true);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("API_Profile", error.toString());
                // Offline is detected by comparing the error message with the api_error_offline
                // string. Any other failure is only logged and leaves the form as it was.
                if (getString(R.string.api_error_offline).equals(error.getMessage())) {
                    tVMessageReg.setText(R.string.api_error_offline_message);
                }
            }
        });
    }

    @OnClick(R.id.btnOk)
    public void RegistrationOK() {
        // The colour is set before validation, so both the check messages and later server errors
        // appear in red.
        tVMessageReg.setTextColor(getResources().getColor(R.color.red_500));
        // Only full name and mobile number are required. Because of trim, a value of only spaces
        // counts as empty.
        if (eTFullNameReg.getText().toString().trim().isEmpty()) {
            tVMessageReg.setText("You need to fill your full name");
            return;
        }
        if (eTMobileReg.getText().toString().trim().isEmpty()) {
            tVMessageReg.setText("You need to fill your mobile number");
            return;
        }
        User user = new User();
        user.setFull_name(eTFullNameReg.getText().toString().trim());
        user.setPhone(eTMobileReg.getText().toString().trim());
        user.setNrc(nrcNo.getText().toString().trim());
        // If neither button is checked, gender is sent as null.
        user.setGender(rBFemaleReg.isChecked() ? "Female" : rBMaleReg.isChecked() ? "Male" : null);
        // getMonth is 0-based, so year 1990, month 6, day 15 becomes "1990-07-15". Locale.US keeps
        // the digits ASCII whatever the device locale is.
        user.setDob(String.format(Locale.US, "%04d-%02d-%02d", dPDoBReg.getYear(), dPDoBReg.getMonth() + 1, dPDoBReg.getDayOfMonth()));
        // getSelectedItem returns null for an empty spinner, so each array needs at least one
        // entry for toString to succeed.
        user.setCity(spinnerCity.getSelectedItem().toString());
        user.setTownship(spinnerTown.getSelectedItem().toString());
        user.setIncome(incomeSpinner.getSelectedItem().toString());
        user.setEducation(eduSpinner.getSelectedItem().toString());
        user.setMarital(marSpinner.getSelectedItem().toString());
        user.setEmployment(empSpinner.getSelectedItem().toString());
        user.setCareer(carSpinner.getSelectedItem().toString());
        user.setJob_function(jobSpinner.getSelectedItem().toString());
        user.setIndustry(indSpinner.getSelectedItem().toString());
        user.setTelco(telSpinner.getSelectedItem().toString());
        user.setReligion(relSpinner.getSelectedItem().toString());
        user.setRace(raceSpinner.getSelectedItem().toString());
        // Each yes/no pair sends only the Yes button's state, so a group with nothing checked
        // sends false.
        user.setBank_account(rBYes.isChecked());
        user.setDrinker(radioDrinkerYes.isChecked());
        user.setSmoker(radioSmokerYes.isChecked());

        // Disabled while the request runs so a second tap cannot send another update. Both
        // callbacks enable it again.
        btnOk.setEnabled(false);
        SampleClient.getWoodyApiClient(this).updateProfile(AuthToken, user, new Callback<API_Response>() {
            @Override
            public void success(API_Response apiRes, Response response) {
                btnOk.setEnabled(true);
                // Success depends only on the returned message matching reg_code_010_success. Any
                // other message, even in a successful HTTP reply, shows the generic error.
                if (apiRes.getMessage().equals(getString(R.string.reg_code_010_success))) {
                    // Records locally that the profile is complete before leaving the screen.
                    UtilityHelper.setPCompleted(EditProfileActivity.this, true);
                    // "Answer" (the feed) is the screen that asks for the profile; the feed is also where the drawer's visit returns
                    startActivity(new Intent(EditProfileActivity.this, LoadmoreActivity.class));
                    // Finishing removes the form from the back stack.
                    finish();
                } else {
                    tVMessageReg.setText("Please check your entry and try again later.");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                btnOk.setEnabled(true);
                // Uses the same offline check as loadProfile. Every other failure shows the
                // generic retry text.
                if (getString(R.string.api_error_offline).equals(error.getMessage())) {
                    tVMessageReg.setText(R.string.api_error_offline_message);
                } else {
                    tVMessageReg.setText("Please check your entry and try again later.");
                }
            }
        });
    }
}
