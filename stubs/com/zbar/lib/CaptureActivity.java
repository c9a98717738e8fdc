// Stand-in for the zbar scanner (a camera): the host delivers the decoded text through handleDecode, which opens the service choice.
package com.zbar.lib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.galvotix.wash.activity.MyFragmentActivity;
import com.galvotix.wash.entity.FragmentChoose;

public class CaptureActivity extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		return new FrameLayout(getActivity());
	}

	public void handleDecode(String result) {
		Intent it = new Intent(getActivity(), MyFragmentActivity.class);
		it.putExtra(FragmentChoose.FRAGMENT_CHOOSE, FragmentChoose.SER_SELECT);
		it.putExtra("business", result);
		startActivity(it);
	}
}
