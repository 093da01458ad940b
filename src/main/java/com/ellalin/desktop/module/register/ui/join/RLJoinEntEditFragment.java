/*
 * First step of joining an enterprise: it takes an enterprise ID from a scanner-fed text field and
 * asks the register service whether that enterprise can be joined. It then passes the first
 * matching User to the listener set by setOnNextClickListener. The scan callback and the next
 * button both lead into next(), which runs the network check. The ID they share is kept in mEntID.
 */
package com.ellalin.desktop.module.register.ui.join;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.module.register.dataservice.RegisterDataService;
import com.ellalin.desktop.module.register.listener.OnNextClickListener;

import java.util.List;

public class RLJoinEntEditFragment extends BaseFragment {
    private EditText mETInput;
    private TextView mTVNext;
    /**
     * Set only from onScanResult, and the next button reads it, so it stays null until the watcher
     * reports a result.
     */
    private String mEntID;
    private OnNextClickListener<User> onNextClickListener;

    public static RLJoinEntEditFragment newInstance() {
        Bundle args = new Bundle();
        RLJoinEntEditFragment fragment = new RLJoinEntEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rl_join_ent_edit;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mTVNext = getView(R.id.tv_next);
        mETInput = getView(R.id.et_input);

        mTVNext.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mEntID)) {
                toastShort(R.string.please_input_ent_id);
            } else {
                next();
            }
        });

        mETInput.addTextChangedListener(new ScannerTextWatcher(mETInput) {
            @Override
            public void onScanResult(String result) {
                // Accepts either a bare ID or a two-part comma string and takes the second part:
                // "x,42" gives "42", while "a,b,c" has three parts and keeps the whole text.
                String[] arr = result.split(",");
                String id = arr.length == 2 ? arr[1] : result;
                mEntID = id;

                if (TextUtils.isEmpty(mEntID)) {
                    toastShort(R.string.please_input_ent_id);
                } else {
                    next();
                }
            }
        });
    }

    private void next() {
        checkJoinEntID();
    }

    private void checkJoinEntID() {
        showLoadingDialog();
        RegisterDataService.requestCheckJoinEnt(mEntID, new OnWebResponseListener() {
            @Override
            public void success(String response) {
                super.success(response);
                // The anonymous TypeToken subclass keeps the nested generic type at runtime, so
                // Gson can build User objects inside the table.
                Result<DataTable1<User>> result = GsonUtils.fromJson(response, new TypeToken<Result<DataTable1<User>>>() {}.getType());
                dismissLoadingDialog();

                List<User> users = result.getData().getTable1();
                // A null or empty table ends here with the dialog already dismissed and no
                // callback, so the user stays on this step.
                if (users != null && !users.isEmpty()) {
                    User user = users.get(0);
                    if (onNextClickListener != null) {
                        onNextClickListener.onNext(user);
                    }
                }
            }

            @Override
            public void error(int currentCode, String error) {
                super.error(currentCode, error);
                dismissLoadingDialog();
            }
        });
    }

    public void setOnNextClickListener(OnNextClickListener<User> onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }
}
