/*
 * Binds PaySucceedActivity's five TextViews and its click handler to views found under a source
 * view, and undoes that binding in unbind. The constructor looks up each id as a required view and
 * assigns the target's fields. It attaches debouncing listeners to tv_goHome and tv_goOrder that
 * forward to the target's onClick. The two clickable views are kept so that unbind can detach
 * their listeners.
 */
package com.valbevik.xdy.agency.ui.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity_ViewBinding;

public class PaySucceedActivity_ViewBinding extends FxActivity_ViewBinding {
	private PaySucceedActivity target;

	private View tvGoHomeView;
	private View tvGoOrderView;

	public PaySucceedActivity_ViewBinding(PaySucceedActivity target) {
		// The single-argument form searches the activity's whole window decor view.
		this(target, target.getWindow().getDecorView());
	}

	public PaySucceedActivity_ViewBinding(final PaySucceedActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// Required lookups throw when the id is absent, and the quoted description names the field
		// in the error.
		target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_payType, "field 'tvPayType'", TextView.class);
		target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_payAmount, "field 'tvPayAmount'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_goHome, "field 'tv_goHome' and method 'onClick'");
		target.tv_goHome = Utils.castView(view, R.id.tv_goHome, "field 'tv_goHome'", TextView.class);
		tvGoHomeView = view;
		// DebouncingOnClickListener drops clicks that arrive before it re-enables after the
		// previous one, so a rapid double tap reaches onClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_goOrder, "field 'tv_goOrder' and method 'onClick'");
		target.tv_goOrder = Utils.castView(view, R.id.tv_goOrder, "field 'tv_goOrder'", TextView.class);
		tvGoOrderView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.tv_pageType = Utils.findRequiredViewAsType(source, R.id.tv_pageType, "field 'tv_pageType'", TextView.class);
	}

	@Override
	public void unbind() {
		PaySucceedActivity target = this.target;
		// A second unbind throws, because the first call clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvPayType = null;
		target.tvPayAmount = null;
		target.tv_goHome = null;
		target.tv_goOrder = null;
		target.tv_pageType = null;

		tvGoHomeView.setOnClickListener(null);
		tvGoHomeView = null;
		tvGoOrderView.setOnClickListener(null);
		tvGoOrderView = null;

		// The parent's bindings are cleared last, after this class's own fields and listeners.
		super.unbind();
	}
}
