/*
 * Shows the nurse's service orders as five non-swipeable tab pages, one NurseOrderPage per title.
 * The pages are all (0), awaiting assessment (1), awaiting payment (2), awaiting service (3) and
 * served (4). One service request is sent on start. EventBus then delivers IndexItem, ConsultEvent
 * and TextItem events aimed at this class, and each reloads page 0 plus the tabs it affects.
 * onDestroy destroys the pages and drops the subscription.
 */
package dranodor.ui.activity.nurse.order;

import android.os.Bundle;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.ConsultEvent;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.view.tablayout.TabMsgNew;

import dranodor.R;
import dranodor.net.manager.nurse.NurseOrderManager;
import dranodor.ui.model.IndexItem;
import dranodor.ui.model.select.TextItem;
import dranodor.ui.nurseorder.NurseOrderPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyServiceActivity extends BaseActivity {


	private NurseOrderManager serviceManager;

	/**
	 * The order here fixes the page indices: createPages builds one page per title, and the
	 * handlers reload pages by these positions.
	 */
	private String[] tabTitles = {"全部", "待评估", "待支付", "待服务", "已服务"};
	private TabMsgNew tabIndicator;
	private ViewPagerNotSlide viewPager;
	private TabPagerAdapter pagerAdapter;
	private ArrayList<ListBasePage> servicePages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdoc_activity_my_service);

		setBarTvText(1, "我的护理");
		setBarBack();
		setBarColor();

		initViews();
		doRequest();

	}

	@Override
	protected void doRequest() {
		super.doRequest();

		if (serviceManager == null)
			serviceManager = new NurseOrderManager(this);
		serviceManager.prepareServiceRequest();
		serviceManager.request();
	}

	private void initViews() {
		tabIndicator = findViewById(R.id.view_pager_indicator);
		viewPager = findViewById(R.id.view_pager);
		// With five pages, a limit of 4 keeps every page alive next to the current one, so reload
		// can reach any of them.
		viewPager.setOffscreenPageLimit(4);
		pagerAdapter = new TabPagerAdapter(createPages());
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setupWithViewPager(viewPager);
		tabIndicator.setTabTxt(tabTitles);
		tabIndicator.initTabs();

		// The check avoids registering the same subscriber twice, which EventBus rejects with an
		// exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	private ArrayList<ListBasePage> createPages() {

		servicePages = new ArrayList<>();

		for (int i = 0; i < tabTitles.length; i++) {
			servicePages.add(new NurseOrderPage(this, i));
		}


		return servicePages;
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBack(IndexItem event) {
		// Each event carries a target class name, and events meant for other screens are ignored.
		if (!event.isTarget(this.getClass().getName()))
			return;

		//根据不同的类型刷新数据
		switch (event.index) {
			// For example, index 2 reloads pages 0 and 2 (the all and awaiting-payment lists).
			// Indices 3 and 5 both reload the all and served lists, and any other index does
			// nothing.
			case 1:

				servicePages.get(0).reload();
				servicePages.get(1).reload();

				break;
			case 2:

				servicePages.get(0).reload();
				servicePages.get(2).reload();
				break;

			case 3:

				servicePages.get(0).reload();
				servicePages.get(4).reload();
				break;
			case 5:

				servicePages.get(0).reload();
				servicePages.get(4).reload();
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBack(ConsultEvent event) {
		if (!event.isTarget(this.getClass().getName()))
			return;
		//根据不同的类型刷新数据
		switch (event.type) {
			// Only type 6 triggers a refresh, of the all and served lists.
			case 6:

				servicePages.get(0).reload();
				servicePages.get(4).reload();
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBack(TextItem event) {
		if (!event.isTarget(this))
			return;

		// Page 0 reloads for every targeted TextItem. Each of the five listed hints also reloads
		// pages 1 and 2, and any other hint reloads page 0 alone.
		servicePages.get(0).reload();

		if ("NURSE_ARRANGE_DISTRIBUTIVER".equals(event.hint)) {

			servicePages.get(1).reload();
			servicePages.get(2).reload();

			return;
		}

		if ("NURSE_ARRANGE".equals(event.hint)) {
			servicePages.get(1).reload();
			servicePages.get(2).reload();

			return;
		}

		if ("NURSE_CANCEL".equals(event.hint)) {
			servicePages.get(1).reload();
			servicePages.get(2).reload();
			return;
		}

		if ("NURSE_CHANGE_TIME".equals(event.hint)) {
			servicePages.get(1).reload();
			servicePages.get(2).reload();
			return;
		}

		if ("NURSE_DOC_CANCEL".equals(event.hint)) {
			servicePages.get(1).reload();
			servicePages.get(2).reload();
			return;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each page gets its own onDestroy before the EventBus subscription is removed.
		for (ListBasePage page : servicePages)
			page.onDestroy();
		EventBus.getDefault().unregister(this);

	}
}
