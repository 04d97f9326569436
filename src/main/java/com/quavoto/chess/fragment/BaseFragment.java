/*
 * Base for the tab fragments. It inflates the subclass's layout, binds views with ButterKnife and
 * then lets the subclass set up. It turns resume and show/hide events into first-visible and
 * visible-again callbacks. The title and load-error helpers look views up through rootView, so
 * they work only from onChildCreate onward.
 */
package com.quavoto.chess.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.*;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavoto.chess.R;

public abstract class BaseFragment extends Fragment {

	protected static final int LEFT_NONE = 0, RIGHT_NONE = 0;

	private View rootView;
	/**
	 * Set on the first visible moment, so onFirstUserVisible runs at most once per fragment
	 * instance.
	 */
	private boolean visited;

	protected abstract int getContentLayout();

	protected abstract void onChildCreate(Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getContentLayout(), container, false);
		// Binding comes before onChildCreate so the subclass's bound fields are ready when it
		// runs.
		ButterKnife.bind(this, rootView);
		onChildCreate(savedInstanceState);
		return rootView;
	}

	protected void initTitleBar(int left, int titleRes, int right) {
		((TextView) rootView.findViewById(R.id.tv_title)).setText(titleRes);
	}

	protected void initLoadError(View.OnClickListener listener) {
		rootView.findViewById(R.id.tv_load_error).setOnClickListener(listener);
	}

	protected void showLoadError() {
		rootView.findViewById(R.id.tv_load_error).setVisibility(View.VISIBLE);
	}

	protected void hideLoadError() {
		rootView.findViewById(R.id.tv_load_error).setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resuming does not call onHiddenChanged by itself, so the current state is forwarded
		// here; a hidden tab that resumes does nothing.
		onHiddenChanged(isHidden());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			return;
		}
		// The first show or resume calls onFirstUserVisible, and every later one calls
		// onUserVisible.
		if (visited) {
			onUserVisible();
		} else {
			visited = true;
			onFirstUserVisible();
		}
	}

	protected void onFirstUserVisible() {
	}

	protected void onUserVisible() {
	}

}
