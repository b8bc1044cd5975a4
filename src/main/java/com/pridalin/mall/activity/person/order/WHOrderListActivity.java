/*
 * Shows a paged list of orders filtered by the status code passed in the launching intent, with
 * pull-to-refresh and load-more when the list is scrolled to its end. refreshOrders fetches page 1
 * and replaces the list, while loadMoreOrders appends later pages; both share currentPage,
 * reachedEnd and orders. Row actions from the adapter arrive as Handler messages whose what code
 * selects opening the detail screen, confirming receipt, viewing logistics, cancelling, paying or
 * refreshing. Cancelling and confirming receipt reload the list from page 1 on success. An empty
 * result is shown by attaching a footer view, toggled through the same handler.
 */
package com.pridalin.mall.activity.person.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPOrderBaseActivity;
import com.pridalin.mall.adapter.SPOrderListAdapter;
import com.pridalin.mall.http1.shop.order.OrderListWithParam;
import com.pridalin.mall.model.order.SPOrder;
import com.pridalin.mall.utils.AlertDialogHelper;
import com.pridalin.mall.utils.SPOrderUtils;

import app.user.api.FavoriteApi;

import callback.FailureCallback;
import callback.SuccessCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 订单列表
 * 订单状态分类
 */
public class WHOrderListActivity extends SPOrderBaseActivity implements AlertDialogHelper.ConfirmListener {

    /**
     * Handler codes for attaching and removing the empty footer, kept apart from the small
     * row-action codes handled in handleMessage.
     */
    public static final int MSG_SHOW_EMPTY = 39603;
    public static final int MSG_HIDE_EMPTY = 39604;

	StickyListHeadersListView orderListView;
    PtrClassicFrameLayout refreshLayout;
	private View emptyView;
	/**
	 * True while emptyView is attached as a footer, so updateEmptyState posts one add or one
	 * remove per change instead of one on every update.
	 */
	private boolean emptyShown = false;
	// 分页
	boolean reachedEnd;
	/**
	 * Page number last requested, starting at 1; loadMoreOrders raises it before asking and lowers
	 * it again on an empty or failed reply. After a refresh it is 1, load-more asks for p=2, and
	 * an empty reply puts it back to 1 with reachedEnd set.
	 */
	int currentPage;
	int totalCount;
	// 适配器
	SPOrderListAdapter orderAdapter;
	// 数据
	List<SPOrder> orders;
	/**
	 * Set in setupData from the "orderStatus" extra (0 when absent) and turned into the request's
	 * type parameter.
	 */
	SPOrderUtils.OrderStatus orderStatus;
	
	/**
	 * 消息处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages sent with sendEmptyMessage carry no obj, so order is null for 701 and the
			// empty-footer codes; only the order-action cases use it.
			SPOrder order = (SPOrder)msg.obj;
			switch (msg.what) {
			case 11:			//查看订单
				Intent intent = new Intent(WHOrderListActivity.this, WHOrderDetailActivity.class);
				intent.putExtra("orderId", order.getOrderID());
				startActivity(intent);
				break;
			case 666:			//确认收货
				// Kept because the dialog callback onConfirm gets only the request code, not the
				// order.
				selectedOrder = order;
				confirmReceiveOrder(order);
				break;
			case 667:
			    viewLogistics(order);
			    break;
			case 668:		//取消订单
				cancelOrder(order);
				break;
            case 669:
                startPay(order);
                break;
            case 701:
                refreshOrders();
                break;
            // 跳入订单详情
            case 703:
                gotoOrderDetail(order.getOrderID());
                break;
            case MSG_SHOW_EMPTY:
                orderListView.addFooterView(emptyView);
                break;
            case MSG_HIDE_EMPTY:
                orderListView.removeFooterView(emptyView);
                break;
            default:
                break;
			}
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setTitleBar(true,true,"");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list);
        initTitleBar();
    }
	
	@Override
	public void processLoadedData() {
	}
	
    @Override
    public void setupViews() {
        // Inflated without a parent because it is attached later as a list footer.
        emptyView = LayoutInflater.from(this).inflate(R.layout.order_enpty_view, null);
        orderListView = (StickyListHeadersListView) findViewById(R.id.order_listv);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
    }

	
    @Override
    public void setupData() {
        if (getIntent() != null) {
            orderStatus = SPOrderUtils.statusFromCode(getIntent().getIntExtra("orderStatus", 0));
        }
        setTitleText(SPOrderUtils.statusTitle(this.orderStatus));

        // The adapter gets this handler so row buttons can post the action messages handled above.
        orderAdapter = new SPOrderListAdapter(this, handler);
        orderListView.setAdapter(orderAdapter);
        refreshOrders();
    }

    @Override
    public void setupListeners() {
        orderListView.setAreHeadersSticky(false);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            // 下拉刷新
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshOrders();
            }
        });
        // 上拉加载更多
        orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only once scrolling stops with the last position in view; getCount
                // includes footers, so an attached empty footer counts as the last item.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    loadMoreOrders();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SPOrder order = (SPOrder) orderAdapter.getItem(position);
                Intent intent = new Intent(WHOrderListActivity.this, WHOrderDetailActivity.class);
                intent.putExtra("orderId", order.getOrderID());
                startActivity(intent);
            }
        });
    }

	
    // 列表为空时显示空视图，否则移除
    public void updateEmptyState() {
        // A null list means no page has loaded yet and is treated like a non-empty one, so the
        // footer is removed rather than shown.
        if (orders != null && orders.size() == 0) {
            if (!emptyShown) {
                handler.sendEmptyMessage(MSG_SHOW_EMPTY);
            }
            emptyShown = true;
        } else {
            if (emptyShown) {
                emptyShown = false;
                handler.sendEmptyMessage(MSG_HIDE_EMPTY);
            }
        }
    }

    // 刷新订单
    public void refreshOrders() {
        // Paging is reset before the request so the next load-more asks for page 2.
        currentPage = 1;
        reachedEnd = false;
        String status = SPOrderUtils.statusParam(orderStatus);
        OrderListWithParam param = new OrderListWithParam();
        // Set even when the status parameter is blank, unlike loadMoreOrders, which leaves type
        // unset in that case.
        param.type = status;
        param.p = currentPage;
        showProgressDialog();
        FavoriteApi.getOrderList(param, new SuccessCallback() {
            @Override
            public void onSuccess(String desc, Object data) {
                // Stops the pull-to-refresh indicator whether or not data came back.
                finishRefresh(handler, refreshLayout);
                if (data != null) {
                    // This list object is later extended in place by loadMoreOrders and passed to
                    // the adapter again.
                    orders = (List<SPOrder>)data;
                    orderAdapter.setOrders(orders);
                    updateEmptyState();
                } else {
                    // A null reply stops further paging but leaves the previously shown orders in
                    // place.
                    reachedEnd = true;

                }
                dismissProgressDialog();
            }
        }, new FailureCallback(this) {
            @Override
            public void onFailure(String err, int errcode) {
                finishRefresh(handler, refreshLayout);
                dismissProgressDialog();
                showToast(err);
            }
        });
    }
    // 订单尾部分页
    // 首页未加载（如刷新失败）时不翻页
    public void loadMoreOrders() {
        // Without a first page (orders still null) there is nothing to append to, so only the
        // load-more indicator is closed.
        if (reachedEnd || orders == null) {
            finishLoadMore(handler, refreshLayout);
        } else {
            currentPage += 1;
            String status = SPOrderUtils.statusParam(orderStatus);
            OrderListWithParam param = new OrderListWithParam();
            if (!status.equals("")) {
                param.type = status;
            }
            param.p = currentPage;
            showProgressDialog();
            FavoriteApi.getOrderList(param,
                    new SuccessCallback(){
                        @Override
                        public void onSuccess(String desc, Object data) {
                            // A null or empty page marks the end; the page counter is rolled back
                            // so it keeps pointing at the last page that held data.
                            if (data != null && ((List<SPOrder>)data).size() > 0) {
                                List<SPOrder> moreOrders = (List<SPOrder>)data;
                                orders.addAll(moreOrders);
                                orderAdapter.setOrders(orders);
                                updateEmptyState();
                            } else {
                                currentPage -= 1;
                                reachedEnd = true;
                            }
                            finishLoadMore(handler, refreshLayout);
                            dismissProgressDialog();
                        }
                    }, new FailureCallback(){
                        @Override
                        public void onFailure(String err, int errcode) {
                            finishLoadMore(handler, refreshLayout);
                            dismissProgressDialog();
                            showToast(err);
                            // Rolled back so the next scroll to the bottom retries the same page.
                            currentPage -= 1;
                        }
                    });
        }
    }

	
	public void cancelOrder(SPOrder order) {
		showLoadingDialog();
		// Calls the base class's order-id overload; on success the list is reloaded from page 1 to
		// show the new status.
		cancelOrder(order.getOrderID(), new SuccessCallback() {
			@Override
			public void onSuccess(String desc, Object data) {
				dismissLoadingDialog();
				showToast(desc);
				refreshOrders();
			}
		}, new FailureCallback(this) {
			@Override
			public void onFailure(String err, int errcode) {
				dismissLoadingDialog();
				showToast(err);
			}
		});
	}
	
	private SPOrder selectedOrder;
	public void confirmReceiveOrder(SPOrder order) {
		// Code 666 comes back as the argument of onConfirm, which then acts on selectedOrder.
		showConfirmDialog("确认收货?", "订单提醒", this, 666);
	}
	
	// 确认对话框回调，666 为确认收货
	@Override
	public void onConfirm(int code) {
		// Only code 666 is handled; any other confirm code does nothing.
		if (code == 666) {
			showProgressDialogWithMessage("");
			confirmReceive(selectedOrder.getOrderID(), new SuccessCallback() {
				@Override
				public void onSuccess(String desc, Object data) {
					dismissProgressDialog();
					showToast(desc);
					refreshOrders();
				}
			}, new FailureCallback(this) {
				@Override
				public void onFailure(String err, int errcode) {
					dismissProgressDialog();
					showToast(err);
				}
			});
		}
	}
}
