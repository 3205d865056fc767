/*
 * Tests the profile editor that a logged-in user reaches from the avatar on the Me tab: a new
 * nickname and a new avatar. openProfile logs a phone in on an idle main screen, clicks the avatar
 * area and builds the activity that the click started. The nickname test saves a name on its own
 * screen, then opens a fresh profile to see the name loaded back. The avatar test plays the
 * gallery and the cropper by answering their results with PNG files it writes. It then waits until
 * the stored avatar address contains the upload path.
 */
package kds.fennovik.wo.android.phone.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import custom.szkingdom2014.android.phone.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import kds.szkingdom.commons.android.tougu.TouguUserInfo;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import kds.szkingdom.wo.android.phone.theme.TouGuModifyNickNameActivity;
import start.Accounts;
import start.MainScreen;
import start.StandInServers;

import static start.Screens.waitForText;
import static start.Screens.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class TouGuUserInfoEditFragmentTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** A logged-in user's profile, opened from his avatar on the Me tab. */
	private static TouGuUserInfoEditActivity openProfile(String phone) throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		Accounts.logIn(main, phone);
		// The avatar area on the Me tab; clicking it records the profile intent on the main
		// screen.
		main.findViewById(R.id.ll_custom_parent).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertNotNull("the profile did not open", opened);
		return Robolectric.buildActivity(TouGuUserInfoEditActivity.class, opened).setup().get();
	}

	/**
	 * Writes an 8×8 opaque PNG, which is enough for an image to decode. PNG is lossless, so the
	 * quality of 100 has no effect. The same file is returned so the call can be nested.
	 */
	private static File png(File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	@Test
	public void aNewNicknameIsSavedAndShown() throws Exception {
		TouGuUserInfoEditActivity profile = openProfile("13900007777");
		profile.findViewById(R.id.rl_nick_name).performClick();
		Intent opened = shadowOf(profile).getNextStartedActivity();
		assertEquals(TouGuModifyNickNameActivity.class.getName(), opened.getComponent().getClassName());
		TouGuModifyNickNameActivity edit = Robolectric.buildActivity(TouGuModifyNickNameActivity.class, opened).setup().get();
		((EditText) edit.findViewById(R.id.edt_nick_name)).setText("小明");
		// Finishing saves the nickname; the check then needs a new profile screen, not this one.
		edit.findViewById(R.id.txt_finish).performClick();

		// the profile, opened again as the Me tab opens it
		TouGuUserInfoEditActivity again = Robolectric.buildActivity(TouGuUserInfoEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TouGuUserInfoEditActivity.class)
						.putExtra("GO", "KDS_TG_USERINFO_EDIT")).setup().get();
		assertTrue("the nickname is not shown", waitForText(again, "小明"));
	}

	@Test
	public void aPictureChosenAndCroppedBecomesTheAvatar() throws Exception {
		final TouGuUserInfoEditActivity profile = openProfile("13900008888");
		profile.findViewById(R.id.rl_touxiang).performClick();
		// Clicking the avatar shows a popup with the picture sources; this picks the gallery.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.txt_choice_from_photo).performClick();

		// the gallery answers with a picture
		Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
		// The gallery's answer carries the picked file as a file Uri, which leads the profile to
		// start the cropper next.
		shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png(new File(profile.getCacheDir(), "picked.png")))));
		// the cropper writes its square where it is told
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The test acts as the cropper: it writes the square PNG to the path the profile gave in
		// EXTRA_OUTPUT.
		png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// An empty result intent: the profile has to take the picture from the output file, not
		// from the result.
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());

		assertTrue("the avatar was not uploaded", waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String avatar = TouguUserInfo.getAvaRar();
				// The upload is done once the stored avatar address points at the avatar path;
				// waitUntil keeps polling until then.
				return avatar != null && avatar.contains("/api/system/user/avatar/");
			}
		}));
	}
}
