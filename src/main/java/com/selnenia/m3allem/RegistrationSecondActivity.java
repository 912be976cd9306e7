/*
 * Collects a category, specialization, region and address for one profession, then either creates
 * that profession or updates an existing one. Which of the two happens depends on whether a
 * ProfessionItem extra was passed in. onCreate reads the extras and starts getInfoItem, whose
 * status-1 callback fills the three spinners from the cats, specs and regs fields and, when
 * editing, preselects the stored values through setupScreen. A save click validates the selections
 * and hands a new ProfessionItem to addProfession or editProfession. Each runs its task
 * asynchronously and, on status 1, updates the ProfileInfo extra's profession list when one
 * exists, finishes this screen and opens AddPhotosActivity.
 */
package com.selnenia.m3allem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.selnenia.m3allem.data.objects.Category;
import com.selnenia.m3allem.data.objects.InfoItem;
import com.selnenia.m3allem.data.objects.ProfessionItem;
import com.selnenia.m3allem.data.objects.ProfileInfo;
import com.selnenia.m3allem.data.objects.Region;
import com.selnenia.m3allem.data.objects.Specialization;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.selnenia.m3allem.threading.tasks.AddProfessionTask;
import com.selnenia.m3allem.threading.tasks.EditProfessionTask;
import com.selnenia.m3allem.threading.tasks.GetInfoItemsTask;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

public class RegistrationSecondActivity extends BaseActivity implements View.OnClickListener {

    private Button btnSave;

    private Spinner spnCategory, spnSpecialization, spnRegion;
    private EditText txtAddress;

    /**
     * Taken from the ProfileInfo extra when one was passed, otherwise from the "UserId" string
     * extra; it is copied into every profession built here and into the intent for the next
     * screen.
     */
    private String userId;
    /**
     * Non-null only in edit mode; its presence picks editProfession over addProfession, supplies
     * the profession id for the update and triggers spinner preselection after loading.
     */
    private ProfessionItem professionItem;
    /**
     * May be null; when present, its profession list is changed after a successful save and
     * forwarded as the "ProfileInfo" extra.
     */
    private ProfileInfo profileInfo;
    /**
     * Spinner backing lists are kept as fields so that setupScreen can search them by identity
     * after loading; index 0 of each holds the spinner_all placeholder added in the load callback.
     */
    private ArrayList<Category> cats = new ArrayList<Category>();
    private ArrayList<Region> regs = new ArrayList<Region>();
    private ArrayList<Specialization> specs = new ArrayList<Specialization>();

    private LoadingView mLoadingView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_second);

        getSupportActionBar().setTitle(getString(R.string.registration_title));


        btnSave = (Button) findViewById(R.id.registration_button_add);
        btnSave.setOnClickListener(this);
        spnCategory = (Spinner) findViewById(R.id.spinner_iam);
        spnSpecialization = (Spinner) findViewById(R.id.spinner_specialized);
        spnRegion = (Spinner) findViewById(R.id.spinner_region);
        txtAddress = (EditText) findViewById(R.id.edittext_address);

        // Either extra may be absent; a missing ProfessionItem means a new profession will be
        // added.
        professionItem = getIntent().getParcelableExtra("ProfessionItem");
        profileInfo = getIntent().getParcelableExtra("ProfileInfo");

        if (profileInfo != null) {
            userId = profileInfo.getUserId();
        }
        else {
            userId = getIntent().getStringExtra("UserId");
        }

        // The overlay is attached and hidden at once; getInfoItem shows it again as its first
        // step.
        mLoadingView = LoadingView.attachToActivity(this);
        mLoadingView.hide();

        // Until this asynchronous load reports status 1, the spinners have no adapters.
        getInfoItem();

        btnSave.getRootView().setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registration_button_add:

        }

        // Saving is refused while any spinner still shows the placeholder, matched by display name
        // against spinner_all; for example, a chosen category and region with the specialization
        // left on its first entry yields the selection_required toast and no request.
        if(((Category) spnCategory.getSelectedItem()).getName().equals(this.getString(R.string.spinner_all)) ||
           ((Region) spnRegion.getSelectedItem()).getName().equals(this.getString(R.string.spinner_all)) ||
           ((Specialization) spnSpecialization.getSelectedItem()).getName().equals(this.getString(R.string.spinner_all))) {
            Toast.makeText(this, this.getString(R.string.selection_required), Toast.LENGTH_LONG).show();
        }
        else {
            // A fresh item is built from the current selections rather than by changing
            // professionItem, and the address is trimmed.
            ProfessionItem profession = new ProfessionItem();
            profession.setCategory((Category) spnCategory.getSelectedItem());
            profession.setSpecialisation((Specialization) spnSpecialization.getSelectedItem());
            profession.setRegion((Region) spnRegion.getSelectedItem());
            profession.setAddress(txtAddress.getText().toString().trim());
            profession.setUserId(userId);

            // Without the edit-mode field the item goes to addProfession; with it, the stored
            // profession id is copied on so the update targets the existing record.
            if (professionItem == null)  {
                addProfession(profession);
            }
            else {
                profession.setProfessionId(professionItem.getProfessionId());
                editProfession(profession);
            }
        }
    }


    /**
     * Shows the overlay and registers an idle-button listener that calls this method again, so a
     * retry repeats the whole request, listener registration included.
     */
    public void getInfoItem() {
        mLoadingView.show();
        mLoadingView.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView loadingView) {
                super.OnIdleButtonClick(loadingView);
                getInfoItem();
            }
        });

        // The callback runs once the task finishes, and its status-1 branch is the only place the
        // spinners receive adapters.
        GetInfoItemsTask infoItemsTask = new GetInfoItemsTask(RegistrationSecondActivity.this);
        infoItemsTask.setTaskCallback(new BaseTask.BaseTaskCallback<Response<InfoItem>>() {

            @Override
            public void onPostExecute(Response<InfoItem> result) {
                InfoItem info = result.data;
                // Status 1 fills the spinners. Statuses 4 and 8 stop loading and toast
                // result.extra, and 8 also hides the idle icon whose button retries. Any other
                // status is ignored.
                switch (result.status) {
                    case 1:
                        mLoadingView.hide();

                        cats.add(new Category("0", RegistrationSecondActivity.this.getString(R.string.spinner_all)));
                        cats.addAll(info.getCategories());
                        spnCategory.setAdapter(new ArrayAdapter(RegistrationSecondActivity.this, android.R.layout.simple_dropdown_item_1line, cats));

                        specs.add(new Specialization("0", RegistrationSecondActivity.this.getString(R.string.spinner_all)));
                        specs.addAll(info.getSpecialization());
                        spnSpecialization.setAdapter(new ArrayAdapter(RegistrationSecondActivity.this, android.R.layout.simple_dropdown_item_1line, specs));

                        regs.add(new Region("0", RegistrationSecondActivity.this.getString(R.string.spinner_all)));
                        regs.addAll(info.getRegions());
                        spnRegion.setAdapter(new ArrayAdapter(RegistrationSecondActivity.this, android.R.layout.simple_dropdown_item_1line, regs));

                        // Preselection has to come after all three adapters are set, because
                        // setupScreen searches the lists filled just above.
                        if (professionItem != null) {
                            setupScreen();
                        }

                        break;
                    case 4:
                        mLoadingView.setLoading(false);
                        Toast.makeText(RegistrationSecondActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        mLoadingView.setLoading(false);
                        mLoadingView.showIdleIcon(false);
                        Toast.makeText(RegistrationSecondActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
        infoItemsTask.executeAsync();
    }

    /**
     * Moves each spinner to the stored item's position and fills the address field; it is only
     * reached in edit mode, after loading.
     */
    private void setupScreen() {
        spnCategory.setSelection(searchFetchedCategory(cats));
        spnSpecialization.setSelection(searchFetchedSpec(specs));
        spnRegion.setSelection(searchFetchedRegion(regs));
        txtAddress.setText(professionItem.getAddress());
    }

    /**
     * Linear search by identity that returns the first matching index, or 0 when nothing matches;
     * if the stored category id is absent from the fetched list, the spinner stays on the
     * placeholder and saving is refused until the user picks an entry.
     */
    private int searchFetchedCategory(ArrayList<Category> categories)
    {
        String catId = professionItem.getCategory().getIdentity();
        int pos = 0;

        for(int i = 0; i < categories.size(); i++)
        {
            if (categories.get(i).getIdentity().equals(catId))
            {
                pos = i;
                break;
            }
        }

        return pos;
    }

    /**
     * Same identity search as searchFetchedCategory, run over the specialization list with the
     * same fallback to 0.
     */
    private int searchFetchedSpec(ArrayList<Specialization> specializations)
    {
        String specId = professionItem.getSpecialisation().getIdentity();
        int pos = 0;

        for(int i = 0; i < specializations.size(); i++)
        {
            if (specializations.get(i).getIdentity().equals(specId))
            {
                pos = i;
                break;
            }
        }

        return pos;
    }

    /**
     * Same identity search again, over the region list, with the same fallback to 0.
     */
    private int searchFetchedRegion(ArrayList<Region> regions)
    {
        String regId = professionItem.getRegion().getIdentity();
        int pos = 0;

        for(int i = 0; i < regions.size(); i++)
        {
            if (regions.get(i).getIdentity().equals(regId))
            {
                pos = i;
                break;
            }
        }

        return pos;
    }

    /**
     * Returns the index of the first entry whose profession id equals the edited one's, or 0 when
     * none match.
     */
    private int searchExistingProfessions(ArrayList<ProfessionItem> prof) {
        String regId = professionItem.getProfessionId();
        int pos = 0;

        for(int i = 0; i < prof.size(); i++)
        {
            if (prof.get(i).getProfessionId().equals(regId))
            {
                pos = i;
                break;
            }
        }

        return pos;
    }


    /**
     * The parameter shadows the professionItem field, so the retry listener resends this same new
     * item rather than anything from edit mode.
     */
    public void addProfession(ProfessionItem professionItem) {
        mLoadingView.show();
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView loadingView) {
                super.OnIdleButtonClick(loadingView);
                addProfession(professionItem);
            }
        });

        AddProfessionTask addProfessionTask = new AddProfessionTask(RegistrationSecondActivity.this);
        addProfessionTask.setTaskCallback(new BaseTask.BaseTaskCallback<Response<Integer>>() {
            @Override
            public void onPostExecute(Response<Integer> result) {
                switch (result.status) {
                    case 1:
                        mLoadingView.hide();
                        Intent intentSave = new Intent(RegistrationSecondActivity.this, AddPhotosActivity.class);
                        intentSave.putExtra("UserId", userId);
                        // The profession handed on is rebuilt from the spinners and given the id
                        // that the task returned as result.data; its address is not trimmed here,
                        // while the one sent to the task was.
                        ProfessionItem prof = new ProfessionItem();
                        prof.setCategory((Category) spnCategory.getSelectedItem());
                        prof.setSpecialisation((Specialization) spnSpecialization.getSelectedItem());
                        prof.setRegion((Region) spnRegion.getSelectedItem());
                        prof.setAddress(txtAddress.getText().toString());
                        prof.setUserId(userId);
                        prof.setProfessionId(result.data.toString());
                        // Without a ProfileInfo extra nothing is appended, and a null
                        // "ProfileInfo" extra is passed on.
                        if (profileInfo != null) {
                            ArrayList<ProfessionItem> profs = profileInfo.getProfessions();
                            profs.add(prof);
                            profileInfo.setProfessions(profs);
                        }
                        intentSave.putExtra("ProfileInfo", profileInfo);
                        intentSave.putExtra("ProId", result.data.toString());
                        // Finishing before the next screen starts removes this screen from the
                        // back stack, so going back from the photos screen does not return here.
                        finish();
                        startActivity(intentSave);
                        break;
                    case 4:
                        mLoadingView.setLoading(false);
                        Toast.makeText(RegistrationSecondActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        mLoadingView.setLoading(false);
                        mLoadingView.showIdleIcon(false);
                        Toast.makeText(RegistrationSecondActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;

                }
            }
        });
        addProfessionTask.executeAsync(professionItem);
    }

    /**
     * Follows the same flow as addProfession, but it switches the overlay style and sends an item
     * that already carries the existing profession id.
     */
    public void editProfession(ProfessionItem professionItem) {
        mLoadingView.show();
        mLoadingView.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView loadingView) {
                super.OnIdleButtonClick(loadingView);
                editProfession(professionItem);
            }
        });

        EditProfessionTask editProfessionTask = new EditProfessionTask(RegistrationSecondActivity.this);
        editProfessionTask.setTaskCallback(new BaseTask.BaseTaskCallback<Response<Integer>>() {
            @Override
            public void onPostExecute(Response<Integer> result) {
                switch (result.status) {
                    case 1:
                        mLoadingView.hide();
                        Intent intentSave = new Intent(RegistrationSecondActivity.this, AddPhotosActivity.class);
                        intentSave.putExtra("UserId", userId);
                        ProfessionItem prof = new ProfessionItem();
                        prof.setCategory((Category) spnCategory.getSelectedItem());
                        prof.setSpecialisation((Specialization) spnSpecialization.getSelectedItem());
                        prof.setRegion((Region) spnRegion.getSelectedItem());
                        prof.setAddress(txtAddress.getText().toString().trim());
                        prof.setUserId(userId);
                        // This reads the parameter, which onClick filled from the edit-mode
                        // field's profession id.
                        prof.setProfessionId(professionItem.getProfessionId());
                        // The old entry's images are read before it is removed, so the edited
                        // profession keeps its photos. The replacement is appended, so it moves to
                        // the end of the list. Without a profile only the id goes on.
                        if (profileInfo != null) {
                            ArrayList<ProfessionItem> profs = profileInfo.getProfessions();
                            prof.setImages(profs.get(searchExistingProfessions(profs)).getImages());
                            profs.remove(searchExistingProfessions(profs));
                            profs.add(prof);
                            profileInfo.setProfessions(profs);
                        }
                        intentSave.putExtra("ProfileInfo", profileInfo);
                        // "ProId" comes from the task's result.data, while the profession stored
                        // in the profile keeps the existing id.
                        intentSave.putExtra("ProId", result.data.toString());
                        finish();
                        startActivity(intentSave);
                        break;
                    case 4:
                        mLoadingView.setLoading(false);
                        Toast.makeText(RegistrationSecondActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        mLoadingView.setLoading(false);
                        mLoadingView.showIdleIcon(false);
                        Toast.makeText(RegistrationSecondActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;

                }
            }
        });
        editProfessionTask.executeAsync(professionItem);
    }
}
