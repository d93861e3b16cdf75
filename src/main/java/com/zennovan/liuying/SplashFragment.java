/*
 * Shows one page of a splash sequence: the image chosen by the page position and, on the last page
 * only, a button that closes the host activity. Instances are made through createFragment, which
 * stores the position in the arguments that onCreate reads and clamps into the image table's range
 * before onCreateView uses it.
 */
package com.zennovan.liuying;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

public class SplashFragment extends Fragment {

	@InjectView(R.id.iv_image) ImageView imageView;
	@InjectView(R.id.bt_launch) Button btLaunch;
	
	private static final String KEY = "data";
	int position;
	/**
	 * With a single entry every position clamps to 0, so the only page is also the last and always
	 * shows the launch button.
	 */
	private int[] resIds = {R.drawable.us};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(KEY);
		
		// Clamping keeps the array access in onCreateView in range; for example 5 becomes 0 and -2
		// becomes 0 with one image.
		if(position < 0){
			position = 0;
		}else if(position >= resIds.length){
			position = resIds.length - 1;
		}
	}
	
	@OnClick(R.id.bt_launch)
	public void launchApp() {
		// Closes the whole host activity, not just this fragment.
		getActivity().finish();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_splash, container, false);
		ButterKnife.inject(this, view);
		
		imageView.setImageResource(resIds[position]);
		
		if (position == resIds.length - 1) {
			btLaunch.setVisibility(View.VISIBLE);
		} else {
			btLaunch.setVisibility(View.GONE);
		}
		
		return view;
	}

	/**
	 * onCreate depends on these arguments, so a fragment created without this factory has no
	 * position to read.
	 */
	public static SplashFragment createFragment(int position){
		SplashFragment fragment = new SplashFragment();
		
		Bundle b = new Bundle();
		b.putInt(KEY, position);
		fragment.setArguments(b);
		
		return fragment;
	}
}
