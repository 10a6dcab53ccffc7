/*
 * Lists the user's delivery addresses as plain text rows and returns the tapped one to the caller.
 * onCreate sets up an ArrayAdapter over display strings and asks AddressPresenter for the list.
 * httpSucceedList keeps the BeAdd objects in addList and rebuilds the rows in the same order, so a
 * row's position indexes straight into addList.
 */
package com.valbevik.xdy.agency.ui.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity;
import com.valbevik.xdy.agency.presenter.AddressPresenter;
import com.valbevik.xdy.agency.ui.address.bean.BeAdd;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表: the tapped address is the result ("_object")
 */
public class AddressListActivity extends FxActivity {

    /**
     * Kept parallel to the adapter's rows: position i in the list view is addList.get(i).
     */
    private final List<BeAdd> addList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_address_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBack();
        setTitle(R.string.fx_tit_address);
        ListView lvAddress = (ListView) getView(R.id.lv_address);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvAddress.setAdapter(adapter);
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 选中地址返回
                Intent intent = new Intent();
                // BeAdd is Serializable, which lets the whole object travel as an Intent extra.
                intent.putExtra("_object", addList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        new AddressPresenter(this).getAddressList();
    }

    @Override
    public void httpSucceedList(int flag, List list, int total) {
        super.httpSucceedList(flag, list, total);
        // Only flag 1, the address list, is handled here; other flags get just the base behaviour.
        if (flag == 1) {
            // Both lists are cleared first, so a repeated load replaces the rows instead of
            // appending duplicates.
            addList.clear();
            addList.addAll(list);
            adapter.clear();
            for (BeAdd add : addList) {
                // Each row is the consignee, two spaces and the phone, then the address on a
                // second line, as in "consignee  tel\naddress".
                adapter.add(add.getConsignee() + "  " + add.getTel() + "\n" + add.getAddress());
            }
        }
    }
}
