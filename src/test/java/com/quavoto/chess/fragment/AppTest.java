/*
 * Robolectric tests that drive the whole app against an in-process API server. Each test starts
 * the server on a free port, points api.base at it, builds MainActivity and waits for the home
 * tab's first page. Requests run on background threads while the main looper is idled by hand, so
 * helpers poll with await and idle around every click. Screens are opened from the Me tab by
 * catching the started intent and building that activity.
 */
package com.quavoto.chess.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.quavoto.chess.R;
import com.quavoto.chess.activity.*;
import com.quavoto.chess.util.*;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.WebView;

import java.io.RandomAccessFile;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	final Application app = RuntimeEnvironment.getApplication();
	HttpServer server;
	ActivityController<MainActivity> main;
	Tab01Fragment home;
	Tab03Fragment me;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick any free port.
		server = ApiServer.start(0);
		// The property must be set before setup, because the home tab's first request reads it.
		System.setProperty("api.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		home = tab(0);
		me = tab(2);
		// Ten items plus the load-more footer give 11 rows.
		await(() -> home.listView.getCount() == 11); // ten items and the load-more footer
	}

	@After
	public void stop() {
		// Queued main-thread callbacks are run before the activity is torn down.
		idle();
		main.destroy();
		server.stop(0);
	}

	<T> T tab(int index) {
		// Fragments are listed in the order they were added: 0 home, 1 game, 2 me.
		return (T) main.get().getFragmentManager().getFragments().get(index);
	}

	static void idle() {
		// Runs main-looper tasks, including results posted from request threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(View view) {
		// Pending callbacks are flushed first, so the click sees the current views.
		idle();
		view.performClick();
		idle();
	}

	static void await(BooleanSupplier done) {
		// Waits up to 500 × 10 ms, or 5 s, idling each round so posted results arrive.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			LockSupport.parkNanos(10_000_000);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	<T extends Activity> T open(int id, Class<T> screen) {
		click(main.get().findViewById(R.id.tab_03));
		click(me.getView().findViewById(id));
		// Robolectric only records the started intent, so the activity is built from it by hand.
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void submit(Activity screen, String text) {
		((TextView) screen.findViewById(R.id.et_input)).setText(text);
		click(screen.findViewById(R.id.btn_submit));
	}

	TextView footer() {
		// The footer sits at the last adapter position, after the items.
		return (TextView) home.listView.getAdapter().getView(home.listView.getCount() - 1, null, null);
	}

	void loadMore(int count) {
		assertEquals(View.VISIBLE, footer().getVisibility());
		click(footer());
		// The page is done when the row count is reached and the footer shows its idle text again.
		await(() -> home.listView.getCount() == count && footer().getText().equals("加载更多"));
	}

	void login(String password) {
		Activity login = open(R.id.rl_user_info, LoginActivity.class);
		((TextView) login.findViewById(R.id.et_account)).setText("player");
		((TextView) login.findViewById(R.id.et_password)).setText(password);
		click(login.findViewById(R.id.btn_login));
		// Success closes the screen, and failure leaves a toast; either one ends the wait.
		await(() -> login.isFinishing() || toast() != null);
		// Pausing and resuming makes the Me tab refresh what it shows.
		main.pause().resume();
	}

	void assertLoggedOut() {
		assertFalse(Utility.isLogin(app) || me.tv_logout.isShown());
		assertEquals("点击登录", me.tv_user_name.getText());
	}

	@Test
	public void homeShowsFirstAndEachVisitReloadsPageOneQuietly() {
		// Twenty items plus the footer give 21 rows.
		loadMore(21);
		click(main.get().findViewById(R.id.tab_03));
		click(main.get().findViewById(R.id.tab_01));
		await(() -> home.listView.getCount() == 11);
		// Only the explicit load-more showed a dialog, so the reload of page one on return was
		// quiet.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void homeLoadMoreShowsTheErrorViewOnFailureAndEndsAtAnEmptyPageUntilAPullDownReloads() {
		String base = System.getProperty("api.base");
		// Under this base the server answers 404 with its no-such-api message.
		System.setProperty("api.base", base + "gone/");
		// On failure the row count stays at 11.
		loadMore(11);
		View error = home.getView().findViewById(R.id.tv_load_error);
		assertTrue(error.isShown() && toast().equals("no such api"));
		System.setProperty("api.base", base);
		click(error);
		await(() -> !error.isShown());
		// The second page brings 21 rows; the next request finds nothing past item 20, so the
		// count stays 21.
		loadMore(21);
		loadMore(21);
		click(footer());
		// Once the list has run out, the footer must end up hidden.
		assertEquals(View.GONE, footer().getVisibility());
		// A press at y=10 and release at y=300 is a 290-pixel pull, which is over 100, so the list
		// refreshes back to page one.
		home.listView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
		home.listView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 300, 0));
		await(() -> home.listView.getCount() == 11);
		loadMore(21);
	}

	@Test
	public void gameKeepsItsIndexAndOpensOtherLinksInAPageTitledByItself() {
		WebView view = ((Tab02Fragment) tab(1)).webView;
		// The game tab's client takes over other links, so its own page stays on the game index.
		assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/"));
		assertEquals("http://api.gamesite.example/game/index", view.getUrl());
		Activity page = Robolectric.buildActivity(X5WebViewActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
		assertEquals("http://other.example/", web(page).getUrl());
		web(page).getWebChromeClient().onReceivedTitle(null, "Room");
		assertEquals("Room", page.getTitle());
	}

	static WebView web(Activity page) {
		return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void messageSwitchIsOnUntilToggledAndTheCacheRowClearsTheCache() throws Exception {
		click(me.switchMessage);
		assertEquals("消息通知已关闭", toast());
		assertFalse(Utility.get(app, "sp_message_notify", true));
		// A 512 KiB file in the cache folder.
		new RandomAccessFile(FileUtil.getImageCachePath(app) + "/image", "rw").setLength(512 * 1024);
		// Restarting makes the Me tab read the cache size again.
		stop();
		start();
		// 524288 bytes is 0.5 MB.
		assertEquals("0.5 MB", me.tvCache.getText());
		click(me.rlClearCache);
		assertEquals("已清除 0.5 MB 缓存", toast());
		click(me.rlClearCache);
		assertEquals("暂无缓存", toast());
	}

	@Test
	public void loginShowsTheUserLogoutForgetsItAndAWrongPasswordIsRefused() {
		login("secret");
		// A new account starts with an empty nickname.
		assertEquals("暂无昵称", me.tv_user_name.getText());
		// The clip is set only after the avatar is decoded, so this waits for the image.
		await(me.iv_icon::getClipToOutline); // the round avatar
		click(me.tv_logout);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertLoggedOut();
		// The account already holds the first password, so the server refuses this one.
		login("wrong");
		assertEquals("密码错误", toast());
	}

	@Test
	public void savedNicknameIsFetchedAgainAndAFailedFetchLogsOut() {
		login("secret");
		submit(open(R.id.rl_user_info, UserInfoActivity.class), "棋手");
		await(() -> me.tv_user_name.getText().equals("棋手"));
		// With the server down, the refresh fetch fails, and the app must log out.
		server.stop(0);
		EventBus.getDefault().post("event_bus_message_refresh_userinfo");
		await(() -> !Utility.isLogin(app));
		assertLoggedOut();
	}

	@Test
	public void feedbackIsSentAndEmptyTextRefused() {
		Activity feedback = open(R.id.rl_feedback, FeedBackActivity.class);
		// The server trims the text, so a lone space arrives empty and is refused.
		submit(feedback, " ");
		await(() -> "反馈内容不能为空".equals(toast()));
		submit(feedback, "好玩");
		await(() -> "反馈已发送".equals(toast()) && feedback.isFinishing());
	}

	@Test
	public void aboutUsShowsNameAndVersion() {
		ViewGroup content = open(R.id.rl_about_us, AboutUsActivity.class).findViewById(android.R.id.content);
		assertEquals("Quavoto Chess 1.0", ((TextView) content.getChildAt(0)).getText());
	}

	@Test
	public void rateOpensTheMarketOrElseTheStorePageUnderAFixedTitle() {
		click(me.rlGiveGood);
		assertEquals("market://details?id=com.quavoto.chess", shadowOf(main.get()).getNextStartedActivity().getDataString());
		// After this call, unresolvable intents make startActivity fail, so the Me tab falls back
		// to the store page.
		shadowOf(app).checkActivities(true);
		Activity store = open(R.id.rl_give_good, X5WebViewActivity.class);
		assertTrue("软件评分".equals(store.getTitle()) && web(store).getWebChromeClient() == null);
	}
}
