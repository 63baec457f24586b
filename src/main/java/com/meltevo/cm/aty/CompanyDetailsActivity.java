/*
 * Shows a company profile fetched by the id in the launching intent and lets the user open an
 * editor for it. getCompanyDetails shows a progress dialog, calls DataEngine and, on a status of
 * "1", fills the logo and six text fields, putting a placeholder in each field whose value is null
 * or empty. Only that successful case adds the top-bar edit action, which starts
 * ModifyCompanyDetails for a result. onActivityResult reloads the profile when the editor returns
 * RESULT_OK. A network failure hides the profile and shows a panel whose link retries the request.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.base.views.common.imageview.CircleImageView;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.Company;

public class CompanyDetailsActivity extends ActivityFrameIOS {
    /**
     * Request code that lets onActivityResult recognise the editor's return and trigger a reload.
     */
    private static final int CODE_MODIFY_DETAILS = 100;
    private CircleImageView iv_logo;
    private TextView com_name,com_address,com_email,com_Introduction,com_phone,com_web;
    private String company_id;
    private RelativeLayout rel_no_internet;
    private TextView tv_refresh;
    /**
     * Kept from the latest successful load so the edit action can pass the whole company object to
     * the editor; it is null if the response had no company brief.
     */
    private Company companyinfo;
    private LinearLayout lin_introduction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_company_details);
        SetTopTitle("公司简介");
        // The same id is sent on to the editor and reused by the reload after editing.
        company_id = getIntent().getExtras().getString("id");
        iv_logo = (CircleImageView) findViewById(R.id.iv_logo);
        com_name = (TextView) findViewById(R.id.com_name);
        com_address = (TextView) findViewById(R.id.tv_address2);
        com_email = (TextView) findViewById(R.id.tv_email2);
        com_Introduction = (TextView) findViewById(R.id.com_Introduction);
        com_phone = (TextView) findViewById(R.id.tv_phone2);
        com_web = (TextView) findViewById(R.id.tv_web2);
        lin_introduction = (LinearLayout) findViewById(R.id.lin_introduction);
        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
        tv_refresh.getPaint().setUnderlineText(true);
        getCompanyDetails(company_id);
    }

    private void getCompanyDetails(String companyId) {
        // Each outcome of the handler below stops this dialog: success with status "1", any other
        // status, and failure.
        startProgressDialog();
        DataEngine.get_company_details(companyId, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                rel_no_internet.setVisibility(View.GONE);
                // The profile block is shown again here because an earlier failure may have hidden
                // it.
                lin_introduction.setVisibility(View.VISIBLE);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if (resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    companyinfo = responsedata.getCompany_brief();
                    // With no company brief the fields keep their prior text, but the edit action
                    // is still added below.
                    if (responsedata.getCompany_brief() != null) {
                        String logo = companyinfo.getCompany_logo();
                        String name = companyinfo.getCompany_name();
                        String brief = companyinfo.getCompany_introduction();
                        String address = companyinfo.getCompany_address();
                        String company_tel = companyinfo.getCompany_telephone();
                        String company_mail = companyinfo.getCompany_email();
                        String company_web = companyinfo.getCompany_website();
                        String id = companyinfo.getCompany_id();
                        // Every field follows the same rule: a null or empty value shows a
                        // fallback, the logo using logo_null and the text fields the placeholder
                        // "暂无".
                        if (logo!=null&&!logo.equals("")){
                            ImageLoaderUtils.display(iv_logo, logo);
                        }else {
                            iv_logo.setImageResource(R.mipmap.logo_null);
                        }
                        if (name!=null&&!name.equals("")){
                            com_name.setText(name);
                        }else {
                            com_name.setText("暂无");
                        }
                        if (brief!=null&&!brief.equals("")){
                            com_Introduction.setText(brief);
                        }else {
                            com_Introduction.setText("暂无");
                        }
                        if (company_tel!=null&&!company_tel.equals("")){
                            com_phone.setText(company_tel);
                        }else {
                            com_phone.setText("暂无");
                        }
                        if (company_mail!=null&&!company_mail.equals("")){
                            com_email.setText(company_mail);
                        }else {
                            com_email.setText("暂无");
                        }
                        if (address!=null&&!address.equals("")){
                            com_address.setText(address);
                        }else {
                            com_address.setText("暂无");
                        }
                        if (company_web!=null&&!company_web.equals("")){
                            com_web.setText(company_web);
                        }else {
                            com_web.setText("暂无");
                        }
                    }
                    SetTopAdditionalHint("编辑");
                    // The listener is set again on each successful load and reads companyinfo at
                    // click time, so it sends the most recently loaded company.
                    SetTopAdditionalListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getApplicationContext(), ModifyCompanyDetails.class)
                                    .putExtra("id", company_id).putExtra("company", companyinfo),CODE_MODIFY_DETAILS);
                        }
                    });
                    stopProgressDialog();
                } else {
                    stopProgressDialog();
                    // On a status other than "1" the previous content stays and only a failure
                    // message appears.
                    ShowMsg("获取失败");
                }
            }

            @Override
            public void onFailure(String content) {
                stopProgressDialog();
                rel_no_internet.setVisibility(View.VISIBLE);
                lin_introduction.setVisibility(View.GONE);
                // The retry link reruns the request with the id captured by this call, which is
                // the activity's company_id.
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCompanyDetails(companyId);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the editor being backed out of, cause no reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_MODIFY_DETAILS:
                    getCompanyDetails(company_id);
                    break;

                default:
                    break;
            }

        }
    }

}
