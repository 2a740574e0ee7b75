/*
 * Shows the countries from CountryUtils in a vertical list and returns the tapped one as the
 * activity result. onCreate sets up the toolbar: it hides the left text and right image, and shows
 * a back icon and the title. Then loadCountries builds the adapter. A tap puts the Country in the
 * result Intent under CHOOSE_KEY_EXTRA with RESULT_OK, stores its code through PhoneUtils, and
 * closes the screen.
 */
package com.welnozo.sharepassport.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseLoginBeforeActivity;
import com.welnozo.sharepassport.entity.login.Country;
import com.welnozo.sharepassport.ui.adapter.CommonAdapter;
import com.welnozo.sharepassport.ui.listener.ItemListener;
import com.welnozo.sharepassport.ui.view.DividerItemDecoration;
import com.welnozo.sharepassport.ui.view.ViewHolder;
import com.welnozo.sharepassport.util.CountryUtils;
import com.welnozo.sharepassport.util.PhoneUtils;

import java.util.List;

import org.renlerix.scaleview.ScaleImageView;
import org.renlerix.scaleview.ScaleTextView;

public class ChooseCountryActivity extends BaseLoginBeforeActivity {
    /**
     * Request code a caller can pass when starting this screen for a result; nothing in this class
     * reads it.
     */
    public static final int REQUEST_CODE_CHOOSE = 110;
    /**
     * Key of the result extra; putting a Country into an Intent requires it to be Serializable or
     * Parcelable.
     */
    public static final String CHOOSE_KEY_EXTRA = "CHOOSE_KEY";

    @BindView(R.id.iv_toolbar_left_image_menu)
    ScaleImageView ivToolbarLeftImageMenu;
    @BindView(R.id.tv_toolbar_left_text_menu)
    ScaleTextView tvToolbarLeftTextMenu;
    @BindView(R.id.tv_toolbar_title)
    ScaleTextView tvToolbarTitle;
    @BindView(R.id.iv_toolbar_right_image_menu)
    ScaleImageView ivToolbarRightImageMenu;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvToolbarLeftTextMenu.setVisibility(View.GONE);
        ivToolbarRightImageMenu.setVisibility(View.GONE);
        ivToolbarLeftImageMenu.setImageResource(R.drawable.toolbar_back);
        tvToolbarTitle.setText(R.string.choose_country);

        loadCountries();
    }

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_choose_country;
    }

    private void loadCountries() {
        List<Country> countries = CountryUtils.getCountries();
        // Each row shows the name, the code with a plus prefix (a code of 86 becomes "+86") and
        // the flag drawable whose resource id the Country holds.
        CommonAdapter<Country> adapter = new CommonAdapter<Country>(this, R.layout.item_choose_country, countries) {
            @Override
            public void convert(ViewHolder holder, Country entity) {
                holder.setText(R.id.tv_country_name, entity.getCountryName());
                holder.setText(R.id.tv_country_code, "+" + entity.getCountryCode());
                holder.setImageResource(R.id.iv_country, entity.getIvId());
            }
        };
        adapter.setListener(new ItemListener<Country>() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Country country, int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, Country country, int position) {
                Intent data = new Intent();
                data.putExtra(CHOOSE_KEY_EXTRA, country);
                // The result is set before finish so the caller receives it together with the
                // chosen Country.
                setResult(RESULT_OK, data);

                // The code is also stored through PhoneUtils, so it is kept even if the caller
                // ignores the returned Intent.
                PhoneUtils.setCountryCode(country.getCountryCode());

                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }
}
