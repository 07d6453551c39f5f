package tw.com.rallatia.mingtai.fc.policy;

import android.app.Activity;
import android.text.Spanned;
import android.widget.TextView;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.wsdl.service.BaseSoapWebService;

/** What only the policy tests do as a user (the rest is in host.Tabs): start logged out, tap a notice link. */
final class PolicyUi {

	private PolicyUi() {
	}

	/** The policy session and cookie are static in the app: each test starts logged out. */
	static void loggedOut() {
		PolicyStore.clear();
		BaseSoapWebService.cleanSessionID();
	}

	/** Taps the link of the notice whose text is the given one. */
	static void tapLink(Activity page, String linkText) {
		TextView notice = (TextView) page.findViewById(R.id.txt_notice);
		Spanned text = (Spanned) notice.getText();
		for (PolicyLinkSpan link : text.getSpans(0, text.length(), PolicyLinkSpan.class))
			if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equals(linkText))
				link.onClick(notice);
	}
}
