/*
 * Renders one tutorial page whose text and image come from resource ids passed as int arguments
 * under param_string and param_drawable; both must be in the fragment's arguments before the view
 * is created.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.BaseMailFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "TutorialPageFragment", logLevel = Level.D)
public class TutorialPageFragment extends BaseMailFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout attributes are not applied against the
		// container.
		View rootView = inflater.inflate(R.layout.tutorial_page, null);
		((TextView) rootView.findViewById(com.vk.qr.R.id.text)).setText(getArguments().getInt("param_string"));
		((ImageView) rootView.findViewById(com.vk.qr.R.id.image)).setImageResource(getArguments().getInt("param_drawable"));
		return rootView;
	}
}
