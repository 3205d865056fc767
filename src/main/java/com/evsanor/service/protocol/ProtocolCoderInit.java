/*
 * Fills the ProtocolCoderMgr singleton with one coder object per protocol class, keyed by the
 * protocol's Class, so one init call registers every pairing listed here. The method holds no
 * state of its own; all state lives in the manager it writes to. Every coder is created eagerly
 * with new, so all of their construction happens inside this call rather than on first use.
 * Grouping comments mark sections, but some pairings sit outside their package's section, so find
 * a class by its package, not by its position.
 */
package com.evsanor.service.protocol;

import android.support.annotation.Keep;

import com.fennovik.common.protocol.ProtocolCoderMgr;

@Keep
public class ProtocolCoderInit
{
	/**
	 * Takes no arguments and returns nothing; it only writes to the manager. It does not check
	 * whether it already ran, so a second call builds fresh coders and repeats every putCoder with
	 * the same keys.
	 */
	public static void init()
	{
		// The reference is fetched once and reused for every registration below, so all pairings
		// land in the same singleton instance.
		ProtocolCoderMgr protocolCoderMgr = ProtocolCoderMgr.getInstance();
		//登陆时需要的协议
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.dl.VerifyCodeProtocol.class, new com.evsanor.service.protocol.dl.VerifyCodeCoder());
		// Each line pairs a class literal with a new coder instance; the key is the fully
		// qualified class, so classes with the same simple name in different packages would be
		// separate keys.
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.dl.SecCodeRequestProtocol.class, new com.evsanor.service.protocol.dl.SecCodeRequestCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.dl.ImageCodeProtocol.class, new com.evsanor.service.protocol.dl.ImageCodeCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.dl.CaptchaProtocol.class, new com.evsanor.service.protocol.dl.CaptchaCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.dl.SecCodeQueryProtocol.class, new com.evsanor.service.protocol.dl.SecCodeQueryCoder());
		// RegisterProtocol is paired with RegisterProtocolCoder, while its neighbours' coders drop
		// the Protocol suffix; the coder is chosen by this line, not by any naming rule.
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.dl.RegisterProtocol.class, new com.evsanor.service.protocol.dl.RegisterProtocolCoder());

		// 行情使用的协议
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.CapitalFlowProtocol.class, new com.evsanor.service.protocol.hq.CapitalFlowCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.DealDetailProtocol.class, new com.evsanor.service.protocol.hq.DealDetailCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.KlineProtocol.class, new com.evsanor.service.protocol.hq.KlineCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.StockListProtocol.class, new com.evsanor.service.protocol.hq.StockListCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.QuoteDetailProtocol.class, new com.evsanor.service.protocol.hq.QuoteDetailCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.StockTrendProtocol.class, new com.evsanor.service.protocol.hq.StockTrendCoder());
		// Here the key and coder names diverge: StockQuoteRequest is served by
		// StockQuoteListCoder, so searching for a coder by the key's name will not find it.
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.StockQuoteRequest.class, new com.evsanor.service.protocol.hq.StockQuoteListCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.FenShiProtocol.class, new com.evsanor.service.protocol.hq.FenShiCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.MarketIndexProtocol.class, new com.evsanor.service.protocol.hq.MarketIndexCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.StockDetailProtocol.class, new com.evsanor.service.protocol.hq.StockDetailCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.StockMarketProtocol.class, new com.evsanor.service.protocol.hq.StockMarketCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.BlockListProtocol.class, new com.evsanor.service.protocol.hq.BlockListCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.HotListProtocol.class, new com.evsanor.service.protocol.hq.HotListCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.IndustryProtocol.class, new com.evsanor.service.protocol.hq.IndustryCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.StockBoardProtocol.class, new com.evsanor.service.protocol.hq.StockBoardCoder());

		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.NewsProtocol.class, new com.evsanor.service.protocol.hq.NewsCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.NoticeProtocol.class, new com.evsanor.service.protocol.hq.NoticeCoder());
		
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.StockRankProtocol.class, new com.evsanor.service.protocol.hq.StockRankCoder());
		// HQZXGTBSelectProtocol is paired with GroupSelectCoder; this line is the only link
		// between the two names.
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.HQZXGTBSelectProtocol.class, new com.evsanor.service.protocol.hq.GroupSelectCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.GroupFavorProtocol.class, new com.evsanor.service.protocol.hq.GroupFavorCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.UserStockAddProtocol.class, new com.evsanor.service.protocol.hq.UserStockAddCoder());
		// StockRep and StockReq differ by one letter but are separate keys with separate coders,
		// StockRepCoder here and StockReqCoder two lines down; swapping them would hand each class
		// the other's coder.
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.StockRep.class, new com.evsanor.service.protocol.hq.StockRepCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.SectorProtocol.class, new com.evsanor.service.protocol.hq.SectorCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.StockReq.class, new com.evsanor.service.protocol.hq.StockReqCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.StockSearchProtocol.class, new com.evsanor.service.protocol.hq.StockSearchCoder());
		// The portfolio classes come from the hq.portfolio subpackage, so their fully qualified
		// names differ from the flat hq classes around them.
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.portfolio.PortfolioUpdate.class, new com.evsanor.service.protocol.hq.portfolio.PortfolioUpdateCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.portfolio.PortfolioQuery.class, new com.evsanor.service.protocol.hq.portfolio.PortfolioQueryCoder());

		// DeviceSecCodeProtocol takes TradeClassifyProto as its coder; the value only has to be a
		// type putCoder accepts, so the coder's name gives no hint of which protocol it serves.
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.DeviceSecCodeProtocol.class, new com.evsanor.service.protocol.hq.TradeClassifyProto());
		//账户使用的协议
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.account.AccountQueryProtocol.class, new com.evsanor.service.protocol.account.AccountQueryCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.account.AccountSubmitProtocol.class, new com.evsanor.service.protocol.account.AccountSubmitCoder());

		// 个人信息
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.user.JsonArrayProtocol.class, new com.evsanor.service.protocol.user.JsonArrayCoder());
		// FeedbackProtocolCoder keeps the Protocol suffix while ClientInfoCoder below does not, so
		// find a class's coder in this method rather than by a naming pattern.
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.user.FeedbackProtocol.class, new com.evsanor.service.protocol.user.FeedbackProtocolCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.user.ClientInfoProtocol.class, new com.evsanor.service.protocol.user.ClientInfoCoder());
		// 交易
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.OrderBookProtocol.class, new com.evsanor.service.protocol.trade.OrderBookCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.TradeRecordProtocol.class, new com.evsanor.service.protocol.trade.TradeRecordCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.PositionProtocol.class, new com.evsanor.service.protocol.trade.PositionCoder());
		// This FundFlowProtocol belongs to the trade package even though a separate fund section
		// follows later; classes from the two packages are distinct keys.
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.FundFlowProtocol.class, new com.evsanor.service.protocol.trade.FundFlowCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.DelegationProtocol.class, new com.evsanor.service.protocol.trade.DelegationCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.EntrustProtocol.class, new com.evsanor.service.protocol.trade.EntrustCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.CancelProtocol.class, new com.evsanor.service.protocol.trade.CancelCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.QueryBalanceProtocol.class, new com.evsanor.service.protocol.trade.QueryBalanceCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.HoldingProtocol.class, new com.evsanor.service.protocol.trade.HoldingCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.ReportProtocol.class, new com.evsanor.service.protocol.trade.ReportCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.ChangePwdProtocol.class, new com.evsanor.service.protocol.trade.ChangePwdCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.BindCardProtocol.class, new com.evsanor.service.protocol.trade.BindCardCoder());
		// This LoginProtocol is a trade package class, distinct from the dl package classes
		// registered at the top for the login flow.
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.LoginProtocol.class, new com.evsanor.service.protocol.trade.LoginCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.AssetProtocol.class, new com.evsanor.service.protocol.trade.AssetCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.SettleProtocol.class, new com.evsanor.service.protocol.trade.SettleCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.ConfirmProtocol.class, new com.evsanor.service.protocol.trade.ConfirmCoder());
		// This pairing and the next two sit inside the trade block although their classes come
		// from the dl and user packages. Their placement is only grouping, since the key is the
		// class itself.
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.dl.CheckResultProtocol.class, new com.evsanor.service.protocol.dl.CheckResultCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.user.UserInfoProtocol.class, new com.evsanor.service.protocol.user.UserInfoProtocolCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.user.UserProfileProtocol.class, new com.evsanor.service.protocol.user.UserProfileCoder());
		//行情搜索
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.SearchFilterProtocol.class, new com.evsanor.service.protocol.hq.SearchFilterCoder());
		
	
		// 下单协议
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.order.StockOrderSubmitProtocol.class, new com.evsanor.service.protocol.order.StockOrderSubmitCoder());
		// The order section registers stock order and SMS classes from the order package; each SMS
		// class gets its own coder rather than sharing one.
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.order.StockOrderQueryProtocol.class, new com.evsanor.service.protocol.order.StockOrderQueryCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.order.SmsBatchProtocol.class, new com.evsanor.service.protocol.order.SmsBatchCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.order.TradeSmsProtocol.class, new com.evsanor.service.protocol.order.TradeSmsCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.order.SmsPageProtocol.class, new com.evsanor.service.protocol.order.SmsPageCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.order.SmsStartProtocol.class, new com.evsanor.service.protocol.order.SmsStartCoder());
		// 权限
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.order.TypeRequestProtocol.class, new com.evsanor.service.protocol.order.TypeRequestCoder());

		// PlateProtocol and QuoteProtocol are hq classes registered after the order section;
		// QuoteProtocol is a separate key from QuoteDetailProtocol and StockQuoteRequest above.
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.PlateProtocol.class, new com.evsanor.service.protocol.hq.PlateCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.QuoteProtocol.class, new com.evsanor.service.protocol.hq.QuoteCoder());

		// 基金
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.fund.FundInfoProtocol.class, new com.evsanor.service.protocol.fund.FundInfoCoder());
		// All fund pairings come from the fund package; GroupUpdateProtocol here is a different
		// key from the hq GroupFavorProtocol and HQZXGTBSelectProtocol.
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.fund.FundDetailProtocol.class, new com.evsanor.service.protocol.fund.FundDetailCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.fund.FundListProtocol.class, new com.evsanor.service.protocol.fund.FundListCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.fund.FundRankProtocol.class, new com.evsanor.service.protocol.fund.FundRankCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.fund.GroupUpdateProtocol.class, new com.evsanor.service.protocol.fund.GroupUpdateCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.fund.NetWorthListProtocol.class, new com.evsanor.service.protocol.fund.NetWorthListCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.fund.FundTradeProtocol.class, new com.evsanor.service.protocol.fund.FundTradeCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.fund.InitAmountProtocol.class, new com.evsanor.service.protocol.fund.InitAmountCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.fund.FundAccountProtocol.class, new com.evsanor.service.protocol.fund.FundAccountCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.fund.FundSubscribeProtocol.class, new com.evsanor.service.protocol.fund.FundSubscribeCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.fund.FundReportProtocol.class, new com.evsanor.service.protocol.fund.FundReportCoder());
		// ScanProtocol ends the fund section; the three lines after it return to trade and hq
		// classes.
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.fund.ScanProtocol.class, new com.evsanor.service.protocol.fund.ScanCoder());

		// PasswordProtocol is a separate key from ChangePwdProtocol in the trade block above, each
		// with its own coder.
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.PasswordProtocol.class, new com.evsanor.service.protocol.trade.PasswordCoder());
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.trade.CodeListProtocol.class, new com.evsanor.service.protocol.trade.CodeListCoder());
		// HqDataProtocol is the last registration, and no class key above appears twice. A new
		// pairing can be appended after it, keeping its key unique, since how putCoder treats a
		// repeated key is decided by ProtocolCoderMgr.
		protocolCoderMgr.putCoder(com.evsanor.service.protocol.hq.HqDataProtocol.class, new com.evsanor.service.protocol.hq.HqDataCoder());
	}
}
