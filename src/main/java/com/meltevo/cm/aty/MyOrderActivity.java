/*
 * Hosts order lists in a single fragment container, switching which fragment fills it as the radio
 * group selection changes, with a separate row that opens AllOrderActivity. The first fragment is
 * added once on a fresh start; after that each tab click replaces the container's content through
 * a new FragmentTransaction. Fragments are created lazily and kept in fields, so reselecting a tab
 * reuses the same instance within one activity object.
 */
package com.meltevo.cm.aty;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.meltevo.base.aty.ActivityBase;
import com.meltevo.cm.R;
import com.meltevo.cm.fragment.CompleteOrderFragment;
import com.meltevo.cm.fragment.ProOrderFragment;
import com.meltevo.cm.fragment.WaitPayOrderFragment;

/**
 * 订单界面
 */

public class MyOrderActivity extends ActivityBase {

    private RadioGroup mRadioGroup;
    private FragmentTransaction transaction;
    private CompleteOrderFragment completeOrderFragment;
    private ProOrderFragment proOrderFragment;
    private WaitPayOrderFragment waitPayOrderFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_activity);
        findViewById(R.id.rel_allorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AllOrderActivity.class);
                startActivity(intent);
            }
        });
        // On recreation the FragmentManager restores the fragment already in the container, so
        // adding another would stack a duplicate; the fields are null then, and the first tab
        // click creates fresh instances.
        if (savedInstanceState == null) {
            init_date();
        }
        setupWidgets();
    }

    private void init_date(){
        transaction = getFragmentManager().beginTransaction();
        if (waitPayOrderFragment == null) {
            waitPayOrderFragment = new WaitPayOrderFragment();
        }
        // Uses add rather than replace because the container is empty on a fresh launch.
        transaction.add(R.id.fragment_bottle, waitPayOrderFragment);
        transaction.commit();
    }
    private void setupWidgets(){
        mRadioGroup = (RadioGroup) findViewById(R.id.order_rg);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button; goods, evaluation and refund all show
                // the same CompleteOrderFragment instance, and an id outside these four cases
                // changes nothing.
                switch (i){
                    case R.id.waitpay_rb:
                        if (waitPayOrderFragment == null) {
                            waitPayOrderFragment = new WaitPayOrderFragment();
                        }
                        // A transaction can be committed only once, so each switch begins a new
                        // one instead of reusing the field.
                        transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_bottle, waitPayOrderFragment);
                        transaction.commit();
                        break;
                    case R.id.goods_rb:
                        if (completeOrderFragment == null) {
                            completeOrderFragment = new CompleteOrderFragment();
                        }
                        transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_bottle, completeOrderFragment);
                        transaction.commit();
                        break;
                    case R.id.evaluation_rb:
                        if (completeOrderFragment == null) {
                            completeOrderFragment = new CompleteOrderFragment();
                        }
                        transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_bottle, completeOrderFragment);
                        transaction.commit();
                        break;
                    case R.id.refund_rb:
                        if (completeOrderFragment == null) {
                            completeOrderFragment = new CompleteOrderFragment();
                        }
                        transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_bottle, completeOrderFragment);
                        transaction.commit();
                        break;

                }
            }
        });
    }



}
