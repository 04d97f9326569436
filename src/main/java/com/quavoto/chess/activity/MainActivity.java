/*
 * Main screen holding three tab fragments in one container. All three are added once at creation
 * and afterwards only shown or hidden, so each keeps its views and state across tab switches.
 */
package com.quavoto.chess.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.quavoto.chess.R;
import com.quavoto.chess.fragment.*;

public class MainActivity extends BaseActivity {

	private final Fragment[] fragments = {new Tab01Fragment(), new Tab02Fragment(), new Tab03Fragment()};
	/**
	 * Index of the fragment now shown. It starts at 0, matching the one fragment left visible by
	 * the first transaction.
	 */
	private int current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getFragmentManager().beginTransaction().add(R.id.fl_content, fragments[0])
				.add(R.id.fl_content, fragments[1]).hide(fragments[1])
				.add(R.id.fl_content, fragments[2]).hide(fragments[2]).commit();
		((RadioGroup) findViewById(R.id.rg_tab)).setOnCheckedChangeListener((group, checkedId) -> {
			// The tab index is the checked button's position among the group's children. Buttons
			// must therefore follow the array order; for example, the third child shows
			// fragments[2].
			int index = group.indexOfChild(group.findViewById(checkedId));
			getFragmentManager().beginTransaction().hide(fragments[current]).show(fragments[index]).commit();
			current = index;
		});
	}

}
