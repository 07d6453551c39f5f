/*
 * Opens the add-member form, taps the address city field and checks the county dialog, then the
 * district dialog that follows it, then the city text and postcode they fill in. The county count
 * of 11 and the district order are fixed expectations tied to the order of the post-code data.
 */
package tw.com.rallatia.mingtai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import tw.com.rallatia.mingtai.fc.policy.PolicyAddMember;
import tw.com.rallatia.mingtai.host.HostRunner;

/** The county list built from the post-code file. */
@RunWith(HostRunner.class)
public class CountiesTest {

	@Test
	public void theCountyListEndsWithTheFileLastCountyWhoseDistrictsFillCityAndZip() {
		Activity form = Robolectric.buildActivity(PolicyAddMember.class).setup().get();
		form.findViewById(R.id.txt_policy_add_member_personal_addr_city).performClick();
		ShadowAlertDialog counties = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals(11, counties.getItems().length);
		assertEquals("金門縣", counties.getItems()[10]);

		// Index 10 is the last county, so picking it replaces the county dialog with that county's
		// district dialog.
		counties.clickOnItem(10);
		ShadowAlertDialog districts = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals(Arrays.asList("金沙鎮", "金湖鎮", "金寧鄉", "金城鎮", "烈嶼鄉", "烏坵鄉"), Arrays.asList(districts.getItems()));
		districts.clickOnItem(3);
		// Idling the main looper lets the field updates posted by the district click run before
		// the two text fields are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("金門縣金城鎮", ((TextView) form.findViewById(R.id.txt_policy_add_member_personal_addr_city)).getText().toString());
		assertEquals("893", ((TextView) form.findViewById(R.id.txt_policy_add_member_personal_addr_codezip)).getText().toString());
	}
}
