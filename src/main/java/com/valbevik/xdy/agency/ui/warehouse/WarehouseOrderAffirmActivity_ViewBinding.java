/*
 * Connects WarehouseOrderAffirmActivity to its layout: each annotated field is looked up by id in
 * a source view, and clicks on the two address views and the confirm button reach the activity's
 * onClick through debouncing listeners. unbind reverses this by nulling the fields, detaching the
 * listeners and then letting the parent clear its own bindings; it can run only once.
 */
package com.valbevik.xdy.agency.ui.warehouse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity_ViewBinding;
import com.valbevik.xdy.agency.custom.TitleBar;

public class WarehouseOrderAffirmActivity_ViewBinding extends FxActivity_ViewBinding {
    private WarehouseOrderAffirmActivity target;

    private View llAddsView;
    private View icAddsView;
    private View tvSureView;

    /**
     * Binds against the window's decor view, so the content view must already be set.
     */
    public WarehouseOrderAffirmActivity_ViewBinding(WarehouseOrderAffirmActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The parent binds first; each lookup names its field or method so a missing view reports
     * which binding failed.
     */
    public WarehouseOrderAffirmActivity_ViewBinding(final WarehouseOrderAffirmActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
        View view;
        // ll_adds is both a field and a click target, so it is looked up once, cast, and kept in
        // llAddsView for unbinding.
        view = Utils.findRequiredView(source, R.id.ll_adds, "field 'llAdds' and method 'onClick'");
        target.llAdds = Utils.castView(view, R.id.ll_adds, "field 'llAdds'", LinearLayout.class);
        llAddsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_adds, "field 'ic_adds' and method 'onClick'");
        target.ic_adds = view;
        icAddsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.person = Utils.findRequiredViewAsType(source, R.id.person, "field 'person'", TextView.class);
        target.contactPerson = Utils.findRequiredViewAsType(source, R.id.contact_person, "field 'contactPerson'", TextView.class);
        target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
        target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
        target.tv_goodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goodsNum, "field 'tv_goodsNum'", TextView.class);
        // tv_sure has no field; only its view is kept, to detach the listener later.
        view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
        tvSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WarehouseOrderAffirmActivity target = this.target;
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.llAdds = null;
        target.ic_adds = null;
        target.person = null;
        target.contactPerson = null;
        target.location = null;
        target.ll_group = null;
        target.tv_goodsNum = null;

        // Listeners are removed so these views no longer hold the activity.
        llAddsView.setOnClickListener(null);
        llAddsView = null;
        icAddsView.setOnClickListener(null);
        icAddsView = null;
        tvSureView.setOnClickListener(null);
        tvSureView = null;

        super.unbind();
    }
}
