/*
 * Shows two lists of residences: the logged-in user's own residences, and residences found for the
 * city and area stored in the application. onCreateView binds the views, requests the user's list,
 * and starts the area search only when the stored city has a name and a non-empty area. Both
 * requests go through DataEngine callbacks that parse JSON into ResultInfo with Gson. A status of
 * "1" fills a ResidencesAdapter, and any other status shows a prompt dialog. On a network failure
 * the no-internet panel appears, and its refresh link reruns both requests.
 */
package com.meltevo.cm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariNex.meltevo.base.views.CustomProgressDialog;
import com.easemob.chatuidemo.DemoHelper;
import com.google.gson.Gson;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.aty.LoginActivity;
import com.meltevo.cm.aty.ResidIntroductionActivity;
import com.meltevo.cm.aty.TobeServicer;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.City;
import com.meltevo.cm.model.ResidenceModel;
import com.meltevo.cm.view.LLdialog;
import com.meltevo.cm.view.LLpromptDialog;
import com.meltevo.cm.view.NoScollListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ResidenceFragment extends Fragment {
    /**
     * The user's own residences, replaced by each successful getMyResidence response.
     */
    private List<ResidenceModel> residences;
    /**
     * The area search results, replaced by each successful getsearchResult response.
     */
    private List<ResidenceModel> result_residences;
    private NoScollListView lv_residence;
    /**
     * Holds only the progress dialog most recently created by getsearchResult; the search
     * callbacks and onDestroyView dismiss it.
     */
    private CustomProgressDialog cpg;
    private NoScollListView lv_result;
    private TextView   tv_result;
    private TextView tv_my_resid;
    private TextView tv_no_result;
    private TextView tv_no_resid;
    private LinearLayout lin_content;
    private RelativeLayout rel_no_internet;
    private ResidencesAdapter residenceAdapter;
    private ResidencesAdapter result_residenceAdapter;
    private TextView tv_refresh;
    /**
     * Read once in onCreateView and reused by the refresh listeners, so a refresh searches with
     * the same city as the first load.
     */
    private City cur_city;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_residence, null);
        lv_residence = (NoScollListView) view.findViewById(R.id.lv_residence);
        lv_result= (NoScollListView) view.findViewById(R.id.lv_result);
        tv_result= (TextView) view.findViewById(R.id.tv_result);
        tv_my_resid= (TextView) view.findViewById(R.id.tv_my_resid);
        tv_no_result= (TextView) view.findViewById(R.id.tv_no_result);
        tv_no_resid= (TextView) view.findViewById(R.id.tv_no_resid);
        lin_content= (LinearLayout) view.findViewById(R.id.lin_content);
        rel_no_internet= (RelativeLayout) view.findViewById(R.id.rel_no_internet);
        tv_refresh= (TextView) view.findViewById(R.id.tv_no_internet3);
        // Underlines the refresh text so it reads as a clickable link.
        tv_refresh.getPaint().setUnderlineText(true);
        getMyResidence();
        cur_city = CustomApplication.getInstance().getCityInfo();
        // The search needs a non-null name and a non-null, non-empty area; a city whose area is ""
        // skips the search, leaving the result header text unset.
        if (cur_city != null && cur_city.getName() != null && cur_city.getArea() != null && !cur_city.getArea().equals("")) {
            // The header is the area name followed by a fixed suffix.
            tv_result.setText(cur_city.getArea()+"区小区");
            getsearchResult(cur_city.getName(),cur_city.getArea());
        }

        return view;
    }

    /**
     * Shows a progress dialog, then asks DataEngine for residences in the given city and area; the
     * result is handled asynchronously in the callbacks below.
     */
    private void getsearchResult(String city,String area) {
        cpg = CustomProgressDialog.createDialog(getActivity());
        cpg.show();
        DataEngine.getResidbycity(city,area,new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // The response can arrive after the fragment has been detached; getActivity is
                // then null and the views and context must not be touched.
                if (getActivity() == null) {
                    return;
                }
                // A success undoes any earlier failure state by hiding the no-internet panel and
                // showing the content again.
                rel_no_internet.setVisibility(View.GONE);
                lin_content.setVisibility(View.VISIBLE);
                ResultInfo resultInfo=new Gson().fromJson(content,ResultInfo.class);
                // The status is compared as the string "1"; any other value goes to the no-result
                // branch.
                if(resultInfo.getResponse_status().equals("1")){
                    Responsedata responsedata=resultInfo.getResponse_data();
                        tv_result.setVisibility(View.VISIBLE);
                        result_residences=responsedata.getResidence();
                        // Each response builds a new adapter over the new list, so results replace
                        // the previous ones rather than being appended.
                        result_residenceAdapter=new ResidencesAdapter(getContext(),result_residences);
                        lv_result.setAdapter(result_residenceAdapter);
                        lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Tapping any search result asks for confirmation; only a true
                                // result leads on.
                                new LLdialog(getActivity(), "暂无服务商，申请入驻", new LLdialog.OnLLdialogListener() {
                                    @Override
                                    public void result(boolean result) {
                                        if (result) {
                                            // Login is checked at tap time, so a user who is
                                            // logged out is sent to LoginActivity instead of
                                            // TobeServicer.
                                            if (DemoHelper.getInstance().isLoggedIn()) {
                                                Intent intent = new Intent(getActivity(), TobeServicer.class);
                                                startActivity(intent);
                                            } else {
                                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                            }
                                        }
                                    }
                                }).show();
                            }
                        });
                } else {
                    // With no results, the header and the empty-result text are shown and a prompt
                    // names the city and area searched.
                    tv_result.setVisibility(View.VISIBLE);
                    tv_no_result.setVisibility(View.VISIBLE);
                    ShowDialog(city+area+"暂无搜索结果");
                }
                // Dismissed after either branch, so the spinner closes whether or not results came
                // back.
                if (cpg != null) {
                    cpg.dismiss();
                }

            }

            @Override
            public void onFailure(String content) {
                if (cpg != null) {
                    cpg.dismiss();
                }
                rel_no_internet.setVisibility(View.VISIBLE);
                lin_content.setVisibility(View.GONE);
                // The refresh link is wired only after a failure; it reloads the user's residences
                // and, if the stored city still qualifies, reruns the search.
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMyResidence();
                        if (cur_city != null && cur_city.getName() != null && cur_city.getArea() != null && !cur_city.getArea().equals("")) {
                            tv_result.setText(cur_city.getArea()+"区小区");
                            getsearchResult(cur_city.getName(), cur_city.getArea());
                        }
                    }
                });

            }
        });
    }

    /**
     * Loads the residences bound to the logged-in user's id; when nobody is logged in, it sends no
     * request and shows a login message instead.
     */
    private void getMyResidence() {
        if (DemoHelper.getInstance().isLoggedIn()) {
            DataEngine.GetResidences(CustomApplication.getInstance().getPersonalInfo().getUser_id(), new HttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    if (getActivity() == null) {
                        return;
                    }
                    rel_no_internet.setVisibility(View.GONE);
                    ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                    if (resultInfo.getResponse_status().equals("1")) {
                        Responsedata responsedata = resultInfo.getResponse_data();
                        // Both texts are shown first, then the size check below decides whether
                        // the empty-list text stays visible.
                        tv_my_resid.setVisibility(View.VISIBLE);
                        tv_no_resid.setVisibility(View.VISIBLE);
                        residences = responsedata.getResidence();
                        // A non-empty list fills the list view and hides the empty text; an empty
                        // list keeps the empty text and shows a prompt.
                        if (residences.size() > 0) {
                            tv_my_resid.setVisibility(View.VISIBLE);
                            tv_no_resid.setVisibility(View.GONE);
                            residenceAdapter = new ResidencesAdapter(getContext(), residences);
                            lv_residence.setAdapter(residenceAdapter);
                            lv_residence.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // No login check here, because this list is only loaded while
                                    // a user is logged in.
                                    new LLdialog(getActivity(), "暂无服务商，申请入驻", new LLdialog.OnLLdialogListener() {
                                        @Override
                                        public void result(boolean result) {
                                            if (result) {
                                                Intent intent = new Intent(getActivity(), TobeServicer.class);
                                                startActivity(intent);
                                            }
                                        }
                                    }).show();
                                }
                            });
                        } else {
                            tv_my_resid.setVisibility(View.VISIBLE);
                            tv_no_resid.setVisibility(View.VISIBLE);
                            ShowDialog("暂无添加房产");
                        }
                    } else {
                        // A status other than "1" leaves the list views untouched and only shows a
                        // prompt.
                        ShowDialog("获取房产失败");
                    }
                }

                @Override
                public void onFailure(String content) {
                    // Only the no-internet panel is shown here; the content layout's visibility is
                    // left unchanged.
                    rel_no_internet.setVisibility(View.VISIBLE);
                    tv_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getMyResidence();
                            if (cur_city != null && cur_city.getName() != null && cur_city.getArea() != null && !cur_city.getArea().equals("")) {
                                tv_result.setText(cur_city.getArea() + "区小区");
                                getsearchResult(cur_city.getName(), cur_city.getArea());
                            }
                        }
                    });
                }
            });
        } else {
            // The not-logged-in case reuses the empty-list text to show a login message.
            tv_my_resid.setVisibility(View.VISIBLE);
            tv_no_resid.setText("登陆后才能获取房产");
            tv_no_resid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows an informational prompt; its listener ignores the user's answer.
     */
    private void ShowDialog(String msg) {
        new LLpromptDialog(getActivity(), msg, new LLpromptDialog.OnLLpromptdialogListener() {
            @Override
            public void result(boolean result) {

            }
        }).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps a progress dialog that is still showing from outliving the fragment's view.
        if (cpg != null) {
            cpg.dismiss();
        }
    }

    /**
     * Wraps the list passed to the constructor without copying it; item ids are simply positions.
     */
    public class ResidencesAdapter extends BaseAdapter {
        private List<ResidenceModel> residenceModels = new ArrayList<>();
        private Context context;

        public ResidencesAdapter(Context context, List<ResidenceModel> residenceModels) {
            this.residenceModels = residenceModels;
            this.context = context;
        }

        @Override
        public int getCount() {
            return residenceModels.size();
        }

        @Override
        public ResidenceModel getItem(int position) {
            return residenceModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the view-holder pattern: a new row stores its holder as the view tag, and a
            // recycled row reads it back.
            Viewholder holder = null;
            if (convertView == null) {
                holder = new Viewholder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.resid_item_rental, null);
                holder.name = (TextView) convertView.findViewById(R.id.resid_name);
                holder.address = (TextView) convertView.findViewById(R.id.resid_add);
                holder.imageView = (ImageView) convertView.findViewById(R.id.resid_img);

                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }
            final ResidenceModel residenceModel = getItem(position);
            holder.name.setText(residenceModel.getResidence_name());
            // The address shown is province, area and street address concatenated with no
            // separators.
            holder.address.setText(residenceModel.getResidence_province() + residenceModel.getResidence_area() +
                    residenceModel.getResidence_address());
            // A null or empty logo falls back to a bundled image; otherwise xUtils loads the logo
            // URL into the view.
            if (residenceModel.getResidence_logo() != null && !residenceModel.getResidence_logo().equals("")) {
                x.image().bind(holder.imageView, residenceModel.getResidence_logo());
            }else {
                // The fallback is also needed for recycled rows, which would otherwise keep the
                // previous row's image.
                holder.imageView.setImageResource(R.mipmap.icon_holder_house);
            }
            // The listener is set again on every call so that a recycled row opens the residence
            // now bound to it.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the residence id and logo as "id" and "logo" extras.
                    startActivity(new Intent(context, ResidIntroductionActivity.class).putExtra("id",residenceModel.getResidence_id()).putExtra("logo",residenceModel.getResidence_logo()));
                }
            });


            return convertView;
        }
    }

    /**
     * Caches a row's views so getView avoids a findViewById lookup for each recycled row.
     */
    class Viewholder {
        TextView name;
        ImageView imageView;
        TextView address;
    }
}
