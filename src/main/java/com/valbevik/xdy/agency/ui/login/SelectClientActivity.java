/*
 * Lets the user search projects and pick one. The first load and the search button both open the
 * loading dialog and call SelectClientPresenter.clientSearch. Results arrive in httpSucceedList,
 * and a tap returns the matching AnalysisCodeBean as the result. clients and the adapter are
 * filled together, so list positions line up.
 */
package com.valbevik.xdy.agency.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity;
import com.valbevik.xdy.agency.bean.AnalysisCodeBean;
import com.valbevik.xdy.agency.presenter.SelectClientPresenter;
import com.valbevik.xdy.agency.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择项目: searches the projects and returns the chosen one as "_object".
 */
public class SelectClientActivity extends FxActivity {
    private SelectClientPresenter presenter;
    private EditText edSearch;
    private ArrayAdapter<String> adapter;
    /**
     * Kept in the same order as the adapter's names, so position i is clients.get(i).
     */
    private final List<AnalysisCodeBean> clients = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_client);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBack();
        setTitle("选择项目");
        presenter = new SelectClientPresenter(this);
        edSearch = (EditText) getView(R.id.ed_search);
        ListView lvClient = (ListView) getView(R.id.lv_client);
        // Built without a backing list; httpSucceedList adds the rows one by one.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lvClient.setAdapter(adapter);
        lvClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("_object", clients.get(position)));
                finishActivity();
            }
        });
        getView(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is opened here, before each search, rather than by the presenter.
                showFxDialog();
                presenter.clientSearch(CheckUtil.getTextString(edSearch));
            }
        });
        // An empty keyword lists every project.
        showFxDialog();
        presenter.clientSearch("");
    }

    @Override
    public void httpSucceedList(int flag, List list, int total) {
        super.httpSucceedList(flag, list, total);
        // 10: the projects found
        if (flag == 10) {
            // Each result replaces the previous one, so searching again never stacks rows.
            clients.clear();
            adapter.clear();
            for (Object object : list) {
                // Items under flag 10 are taken as AnalysisCodeBean, and each row shows its name.
                AnalysisCodeBean client = (AnalysisCodeBean) object;
                clients.add(client);
                adapter.add(client.getName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending searches are dropped so a late reply does not reach a destroyed screen.
        presenter.onUnsubscribe();
        super.onDestroy();
    }
}
