/*
 * Holds request constants as public static final fields: a few result codes, then, for each server
 * call, an int request id and a String naming the remote method as a fully qualified service
 * class, a dollar sign and a method name. The ints are request ids from 3809 to 3888, and the
 * Strings name the server method to invoke. Ids are not declared in numeric order, and the naming
 * of each int and String pair changes partway down.
 */
package com.zendefen.doctormanager.net;

/**
 * 常量文件.
 */
public class Const {
	/**
	 * Result codes use small values (0, 15, 16), well apart from the 3809 to 3888 request ids
	 * below, so a code and an id never share a number in this class.
	 */
	public static final int SUCCESS = 0;
	public static final int NO_NETWORK = 15;
	public static final int SERVER_DATA_FORMAT_ERROR = 16;
	//======================================login 登录=============================
	/**登录 */
	// 指明登录
	public final static int LOGIN = 3811;
	/**
	 * Each request from here on pairs an int id with a String naming the server call as service
	 * class, '$', method. Because these are compile-time constants, they are copied into callers,
	 * so a changed value needs those callers recompiled.
	 */
	public final static String LOGIN_API = "com.xlspa.service.mc.ExpertService$login";
	//======================================loginOUT 退出登录========================
	/**退出登录 */
	// 退出登录
	public final static int LOGIN_OUT = 3816;
	/**
	 * Goes to the same service class as LOGIN. Its id 3816 is declared before the lower 3815, so
	 * ids cannot be read off declaration order.
	 */
	public final static String LOGIN_OUT_API = "com.xlspa.service.mc.ExpertService$logout";
	
	//======================================changePwd 修改密码========================
	/**修改密码 */
	// 修改密码
	public final static int CHANGE_PWD = 3815;
	/**
	 * Calls updateExpertPwd. A separate pair further down, GET_SMS_BY_USERNAME then RESET_PWD,
	 * names the verify-code and resetPassword methods on the same class.
	 */
	public final static String CHANGE_PWD_API = "com.xlspa.service.mc.ExpertService$updateExpertPwd";
	//======================================getExpertInfo 获取医师资料========================
	/**获取医师资料 */
	// 获取医师资料
	public final static int GET_EXPERT_INFO = 3809;
	/**
	 * Read side of the expert profile; UPDATE_EXPERT_INFO writes it through updateExpertInfo on
	 * the same class.
	 */
	public final static String GET_EXPERT_INFO_API = "com.xlspa.service.mc.ExpertService$getExpertPersonalInfo";
	//======================================UPDATE_EXPERT_INFO 修改医师资料========================
	/**修改医师资料 */
	public final static int UPDATE_EXPERT_INFO = 3810;
	/**
	 * Id 3810 lies between GET_EXPERT_INFO at 3809 and LOGIN at 3811, even though LOGIN is
	 * declared first.
	 */
	public final static String UPDATE_EXPERT_INFO_API = "com.xlspa.service.mc.ExpertService$updateExpertInfo";
	//======================================GET_EXPERT_SERVICE_STATUS 获取医师服务状态========================
	/**获取医师服务状态 */
	public final static int GET_EXPERT_SERVICE_STATUS = 3812;
	/**
	 * This status read and the next three calls all go to MentalServiceService; open and close use
	 * the adjacent ids 3813 and 3814.
	 */
	public final static String GET_EXPERT_SERVICE_STATUS_API = "com.xlspa.service.mc.MentalServiceService$getExpertMentalServiceStatus";
	//======================================OPEN_EXPERT_SERVICE 开启医师服务========================
	/**开启医师服务 */
	public final static int OPEN_EXPERT_SERVICE = 3813;
	public final static String OPEN_EXPERT_SERVICE_API = "com.xlspa.service.mc.MentalServiceService$openMentalService";
	//======================================CLOSE_EXPERT_SERVICE 关闭医师服务========================
	/**关闭医师服务 */
	public final static int CLOSE_EXPERT_SERVICE = 3814;
	public final static String CLOSE_EXPERT_SERVICE_API = "com.xlspa.service.mc.MentalServiceService$closeMentalService";
	//======================================SET_SERVICE_PRICE 设置服务价格========================
	/**设置服务价格 */
	public final static int SET_SERVICE_PRICE = 3815;
	/**
	 * Price changes are sent to MentalServiceService, the class behind the open and close calls,
	 * not to ExpertService.
	 */
	public final static String SET_SERVICE_PRICE_API = "com.xlspa.service.mc.MentalServiceService$updateExpertMentalServicePrice";
	//======================================GET_PRIVATE_SERVICE 获取私人医生服务========================
	/**获取私人医生服务 */
	public final static int GET_PRIVATE_SERVICE = 3817;
	/**
	 * Reads the private-doctor configuration; SET_PRIVATE_SERVICE writes it with
	 * updateMyPrivateDoctorConfig, using ids 3817 then 3818.
	 */
	public final static String GET_PRIVATE_SERVICE_API = "com.xlspa.service.mc.PrivateDoctorService$getPrivateDoctorService";
	//======================================SET_PRIVATE_SERVICE 设置私人医生服务========================
	/**设置私人医生服务 */
	public final static int SET_PRIVATE_SERVICE = 3818;
	public final static String SET_PRIVATE_SERVICE_API = "com.xlspa.service.mc.PrivateDoctorService$updateMyPrivateDoctorConfig";
	//======================================GET_MONEY 提现========================
	/**提交提现记录 */
	// 提现
	public final static int GET_MONEY = 3820;
	/**
	 * Adds a cash-withdrawal record; GET_TIXIAN_RECORD below lists those records through
	 * getMyExtractCashRecord.
	 */
	public final static String GET_MONEY_API = "com.xlspa.service.mc.ExpertService$addExpertExtractCashRecord";
	//======================================GETSCORERECORD 获取用户积分========================
	/**获取用户积分 */
	// 获取用户积分
	public final static int GET_SCORE_RECORD = 3819;
	/**
	 * Id 3819 is declared after GET_MONEY's 3820, so check every value above when choosing a free
	 * id.
	 */
	public final static String GET_SCORE_RECORD_API = "com.xlspa.service.mc.ExpertService$getMyScoreRecord";
	//======================================GETTIXIANRECORD 获取提现记录========================
	/**获取提现记录 */
	public final static int GET_TIXIAN_RECORD = 3821;
	public final static String GET_TIXIAN_RECORD_API = "com.xlspa.service.mc.ExpertService$getMyExtractCashRecord";
	//======================================GETALLASK 获取医师总收益========================
	/**获取医师总收益 */
	// 获取医师总收益
	public final static int GET_ALL_ASK_MONEY = 3823;
	/**
	 * This total and the red-package total below are both read from ExpertService. Their ids 3823
	 * and 3824 follow GET_ACCOUNT_RECORD's 3822, which is declared after them.
	 */
	public final static String GET_ALL_ASK_MONEY_API = "com.xlspa.service.mc.ExpertService$getExpertConsultMoney";
	//======================================GETALLREDPACKAGE 获取医师红包========================
	/**获取医师红包 */
	// 获取医师红包
	public final static int GET_ALL_RED_PACKAGE = 3824;
	public final static String GET_ALL_RED_PACKAGE_API = "com.xlspa.service.mc.ExpertService$getExpertRedPackageMoney";
	//======================================GETALLACCOUNTRECORD 获取医师资产histroy========================
	/**获取医师资产data */
	// 获取医师资产histroy
	public final static int GET_ACCOUNT_RECORD = 3822;
	public final static String GET_ACCOUNT_RECORD_API = "com.xlspa.service.mc.ExpertService$getExpertAccountRecord";
	//======================================GETMYFINS 获取粉丝========================
	/**获取粉丝 */
	// 获取粉丝
	public final static int GET_MY_FINS = 3825;
	/**
	 * The String names getMyAttentionUser while the constant is GET_MY_FINS, so look up either
	 * name when tracing this call.
	 */
	public final static String GET_MY_FINS_API = "com.xlspa.service.mc.ExpertService$getMyAttentionUser";
	//======================================GET_MENTOL_LINE_SERVICE 获取心理专线-服务========================
	/**心理专线-服务 */
	// 心理专线-服务
	public final static int GET_SERVICE_PEOPLE = 3826;
	public final static String GET_SERVICE_PEOPLE_API = "com.xlspa.service.mc.ExpertService$getExpertServiceOfUser";
	//======================================GET_MY_CALL_APPLY 获取聊天申请========================
	/**获取聊天申请 */
	// 获取聊天申请
	public final static int GET_MY_CALL_APPLY = 3827;
	/**
	 * This list call and the accept and refuse calls below go to ListenerService with consecutive
	 * ids 3827 to 3829.
	 */
	public final static String GET_MY_CALL_APPLY_API = "com.xlspa.service.mc.ListenerService$getMyApplyTalkingList";
	//======================================CALL_APPLY 确认申请========================
	/**确认申请 */
	// 确认申请
	public final static int GOT_CALL_APPLY = 3828;
	public final static String GOT_CALL_APPLY_API = "com.xlspa.service.mc.ListenerService$acceptTalking";
	//======================================FORGET_CALL_APPLY 拒绝申请========================
	/**拒绝申请 */
	// 拒绝申请
	public final static int FORGET_CALL_APPLY = 3829;
	public final static String FORGET_CALL_APPLY_API = "com.xlspa.service.mc.ListenerService$refuseTalking";
	//======================================REGIST 注册========================
	/**注册 */
	// 注册
	public final static int REGIST = 3830;
	/**
	 * Registration uses ExpertService; the code calls that follow use a separate SmsService class.
	 */
	public final static String REGIST_API = "com.xlspa.service.mc.ExpertService$register";
	//======================================CREATE_CODE 获取验证码========================
	/**获取验证码 */
	// 获取验证码
	public final static int CREATE_CODE = 3831;
	/**
	 * createCode and checkCode sit on the same SmsService class with adjacent ids 3831 and 3832.
	 */
	public final static String CREATE_CODE_API = "com.xlspa.service.mc.SmsService$createCode";
	//======================================CHECK_CODE 验证验证码========================
	/**验证验证码 */
	// 验证验证码
	public final static int CHECK_CODE = 3832;
	public final static String CHECK_CODE_API = "com.xlspa.service.mc.SmsService$checkCode";
	//======================================MAKE_PHONE 获取电话列表========================
	/**获取电话列表 */
	// 获取电话列表
	public final static int MAKE_PHONE_ID = 3833;
	/**
	 * Here the String is MAKE_PHONE and the int is MAKE_PHONE_ID, not the NAME and NAME_API
	 * pattern used above; several later pairs use this form too.
	 */
	public final static String MAKE_PHONE="com.xlspa.service.mc.PhoneService$getExpertBookingPhoneList";
	//======================================UPLOAD_VOICE 上传语音========================
	/**上传语音 */
	// 上传语音
	public final static int UPLOAD_VOICE = 3834;
	//======================================TELEPHONEOK_ID 回复电话申请========================
	/**回复电话申请 */
	// 回复电话申请
	public final static int TELEPHONEOK_ID = 3836;
	/**
	 * Pairs with TELEPHONEOK_ID 3836 on PhoneService. UPLOAD_VOICE above holds 3834, and
	 * LINE_SERVICE_ID 3835 is declared further down.
	 */
	public final static String SERVICEPHONE_OK="com.xlspa.service.mc.PhoneService$expertEnsurePhoneBooking";
	//======================================TELEPHONECALL 回拨电话=============
	/**回拨电话 */
	// 回拨电话
		public final static int TELEPHONECALL = 3837;
		/**
		 * Pairs with TELEPHONECALL, id 3837, and also targets PhoneService.
		 */
		public static final String TELEPHONECALLPHONE="com.xlspa.service.mc.PhoneService$expertCallBackUser";
	//======================================LINE_OK_ID 回复面对面申请========================
		/**回复面对面申请 */
		// 回复面对面申请
		public final static int LINE_OK_ID = 3838;
		/**
		 * Pairs with LINE_OK_ID 3838 and uses BookingAppointmentService, the class behind the
		 * face-to-face address calls below.
		 */
		public final static String LINE_OK ="com.xlspa.service.mc.BookingAppointmentService$expertMakeSure";
	//======================================DOCTORS 获取私人医生服务用户========================
	/**获取私人医生服务用户 */ 
	// 获取私人医生服务用户
	public final static int DOCTORFRAGMENT = 3839;
	/**
	 * Pairs with DOCTORFRAGMENT 3839, whose name does not follow the String name DOCTORS, so
	 * search by either name.
	 */
	public final static String DOCTORS = "com.xlspa.service.mc.PrivateDoctorService$getMyUsedPrivateDoctorUserList";
	//======================================LINE_SERVICE 心理专线服务========================
	/**心理专线服务 */
	// 心理专线服务
	public final static int LINE_SERVICE_ID = 3835;
	/**
	 * Pairs with LINE_SERVICE_ID 3835, declared after 3839, so values here also do not follow
	 * declaration order.
	 */
	public final static String LINE_SERVICE = "com.xlspa.service.mc.BookingAppointmentService$getExpertBookingAppointment";
	//======================================GET_SHENG 省========================
	/**省 */
	// 省
	public final static int GET_SHENG = 3840;
	/**
	 * The three address reads go to AddrService with consecutive ids 3840 to 3842.
	 */
	public final static String GET_SHENG_API = "com.xlspa.service.mc.AddrService$getProvinces";
	//======================================GET_SHI 市==============
	/**市 */
	// 市
	public final static int GET_SHI = 3841;
	public final static String GET_SHI_API = "com.xlspa.service.mc.AddrService$getCity";
	//======================================GET_QU 区====================
	/**区 */
	// 区
	public final static int GET_QU = 3842;
	public final static String GET_QU_API = "com.xlspa.service.mc.AddrService$getDistrict";
	//======================================SAVE_FACE_ADDR 保存面对面地址========================
	/**保存面对面地址 */
	// 保存面对面地址
	public final static int SAVE_FACE_ADDR = 3843;
	/**
	 * Saving, deleting and listing addresses share BookingAppointmentService with ids 3843 to
	 * 3845; the update call comes much later at 3870.
	 */
	public final static String SAVE_FACE_ADDR_API = "com.xlspa.service.mc.BookingAppointmentService$saveBookingAddr";
	//======================================DEL_FACE_ADDR 删除面对面地址========================
	/**删除面对面地址 */
	// 删除面对面地址
	public final static int DEL_FACE_ADDR = 3844;
	public final static String DEL_FACE_ADDR_API = "com.xlspa.service.mc.BookingAppointmentService$deleteBookingAddr";
	//======================================GET_FACE_ADDR 获取面对面地址========================
	/**获取面对面地址 */
	// 获取面对面地址
	public final static int GET_FACE_ADDR = 3845;
	public final static String GET_FACE_ADDR_API = "com.xlspa.service.mc.BookingAppointmentService$listExpertBookingAddr";
	//======================================SET_FACE_TYPE 设置面对面地址属性========================
	/**设置地址属性 */
	// 设置地址属性
	public final static int SET_FACE_TYPE = 3847;
	/**
	 * SET_FACE_TYPE takes 3847 and is declared before GET_FACE_TYPE at 3846, the reverse of the
	 * GET_PRIVATE_SERVICE and SET_PRIVATE_SERVICE order.
	 */
	public final static String SET_FACE_TYPE_API = "com.xlspa.service.mc.BookingAppointmentService$setExpertBookingAddrType";
	//======================================GET_FACE_TYPE 获取面对面地址属性========================
	/**获取地址属性 */
	// 获取地址属性
	public final static int GET_FACE_TYPE = 3846;
	public final static String GET_FACE_TYPE_API = "com.xlspa.service.mc.BookingAppointmentService$getExpertBookingAddrType";
	//======================================GET_CHAT_SERVICE_STATUS 获取倾听服务状态========================
	/**获取倾听服务状态 */
	// 获取倾听服务状态
	public final static int GET_CHAT_SERVICE_STATUS = 3848;
	/**
	 * Status, open, close and price for this service all go to ListenerService with ids 3848 to
	 * 3851, separate from the MentalServiceService calls near the top.
	 */
	public final static String GET_CHAT_SERVICE_STATUS_API = "com.xlspa.service.mc.ListenerService$checkListenerStatus";
	//======================================OPEN_CHAT_SERVICE 开启倾听服务状态========================
	/**开启倾听服务 */
	// 开启倾听服务
	public final static int OPEN_CHAT_SERVICE = 3849;
	public final static String OPEN_CHAT_SERVICE_API = "com.xlspa.service.mc.ListenerService$openListenerService";
	//======================================CLOSE_CHAT_SERVICE 关闭倾听服务状态=============
	/**关闭倾听服务 */
	// 关闭倾听服务
	public final static int CLOSE_CHAT_SERVICE = 3850;
	public final static String CLOSE_CHAT_SERVICE_API = "com.xlspa.service.mc.ListenerService$closeListenerService";
	//======================================UPDATE_CHAT_SERVICE_PRICE 改变倾听服务价格===========
	/**改变倾听服务价格 */
	// 改变倾听服务价格
	public final static int UPDATE_CHAT_SERVICE_PRICE = 3851;
	public final static String UPDATE_CHAT_SERVICE_PRICE_API = "com.xlspa.service.mc.ListenerService$updateListenerPrice";
	//======================================GET_EXPERT_WORK_TIME 获取专家时间设置========================
	/**获取专家时间设置 */
	// 获取专家时间设置
	public final static int GET_EXPERT_WORK_TIME = 3853;
	/**
	 * Reads the phone work time. SET_TEL_WORK_TIME below writes it through setExpertPhoneWorkTime
	 * but uses the lower id 3852.
	 */
	public final static String GET_EXPERT_WORK_TIME_API = "com.xlspa.service.mc.PhoneService$getExpertPhoneWorkTime";
	//======================================SET_EXPERT_REST_TIME 设置专家不在线时间===========
	/**设置专家不在线时间 */
	// 设置专家不在线时间
	public final static int SET_EXPERT_REST_TIME = 3854;
	/**
	 * Sent to MentalServiceService, not PhoneService, although it sits among the phone time calls.
	 */
	public final static String SET_EXPERT_REST_TIME_API = "com.xlspa.service.mc.MentalServiceService$setExpertRestTime";
	//======================================GET_EXPERT_WELL 获取专业类型列表========================
	/**获取专业类型列表 */
	public final static int GET_EXPERT_WELL = 3855;
	/**
	 * Lists types through MentalTypeService. The expert's own type calls below, ADD_SMALL_WELL
	 * through UPDATE_SMALL_WELL and DEL_BIG_WELL, use the same class.
	 */
	public final static String GET_EXPERT_WELL_API = "com.xlspa.service.mc.MentalTypeService$getMentalTypeList";
	//======================================SET_TEL_WORK_TIME 设置电话时间设置========================
	/**设置电话时间设置 */
	// 设置电话时间设置
	public final static int SET_TEL_WORK_TIME = 3852;
	public final static String SET_TEL_WORK_TIME_API = "com.xlspa.service.mc.PhoneService$setExpertPhoneWorkTime";
	//======================================PRIVATEdOCTOR 获取个人主页----云医师========================
	/**获取个人主页----云医师 */
	// 获取个人主页----云医师
	public final static int PRIVATEdOCTORID = 3856;
	/**
	 * The int is PRIVATEdOCTORID and the String is PRIVATEdOCTOR, in mixed case as written; Java
	 * names are case-sensitive, so callers must match this exactly.
	 */
	public final static String PRIVATEdOCTOR = "com.xlspa.service.mc.PrivateDoctorService$getPrivateDoctorServiceByPrivateDoctorId";
	//======================================GET_BILL 获取问答医师收益记录========================
	/**获取问答医师收益记录 */
	// 获取问答医师收益记录
	public final static int GET_BILL = 3857;
	/**
	 * Both question lists and the order call below go to QuestionService with ids 3857 to 3859.
	 */
	public final static String GET_BILL_API = "com.xlspa.service.mc.QuestionService$queryExpertQuestionList";
	//======================================GET_MONEY_BILL 获取问答用户收益记录========================
	/**获取问答用户收益记录 */
	// 获取问答用户收益记录
	public final static int GET_MONEY_BILL = 3858;
	public final static String GET_MONEY_BILL_API = "com.xlspa.service.mc.QuestionService$queryQuestionList";
	//======================================FIGHT_BILL 抢单========================
	/**抢单 */
	// 抢单
	public final static int FIGHT_BILL = 3859;
	public final static String FIGHT_BILL_API = "com.xlspa.service.mc.QuestionService$expertForQuestionOrder";
	//======================================GET_EXPERT_IM 获取医师IM账号========================
	/**获取医师IM账号 */
	// 获取医师IM账号
	public final static int GET_EXPERT_IM = 3860;
	/**
	 * The expert and user IM lookups are both ExpertService calls, ids 3860 and 3861.
	 * GET_INFO_FROM_IM further down resolves an IM account through ChatService.
	 */
	public final static String GET_EXPERT_IM_API ="com.xlspa.service.mc.ExpertService$getMyImAccount";
	//======================================GET_SILK_IM 获取用户IM账号========================
	/**获取用户IM账号 */
	// 获取用户IM账号
	public final static int GET_SILK_IM = 3861;
	public final static String GET_SILK_IM_API = "com.xlspa.service.mc.ExpertService$getUserImAccount";
	//======================================ADD_SMALL_WELL 新增小专业========================
	/**新增小专业 */
	// 新增小专业
	public final static int ADD_SMALL_WELL = 3862;
	/**
	 * Add-small names addExpertMentalTypeProfessional and add-big names addExpertMentalType, so
	 * the two differ only by that suffix.
	 */
	public final static String ADD_SMALL_WELL_API = "com.xlspa.service.mc.MentalTypeService$addExpertMentalTypeProfessional";
	//======================================ADD_BIG_WELL 新增大专业========================
	/**新增大专业 */
	// 新增大专业
	public final static int ADD_BIG_WELL = 3863;
	public final static String ADD_BIG_WELL_API = "com.xlspa.service.mc.MentalTypeService$addExpertMentalType";
	//======================================GET_ALL_BIG_SMALL_WELL 获取大小专业========================
	/**获取大小专业 */
	// 获取大小专业
	public final static int GET_ALL_BIG_SMALL_WELL = 3864;
	public final static String GET_ALL_BIG_SMALL_WELL_API="com.xlspa.service.mc.MentalTypeService$getExpertmentalInfosByExpertId";
	//======================================UPDATE_SMALL_WELL 修改小专业========================
	/**修改小专业 */
	// 修改小专业
	public final static int UPDATE_SMALL_WELL = 3865;
	/**
	 * Only the small level has an update call here; the big level has add and, at 3885, delete.
	 */
	public final static String UPDATE_SMALL_WELL_API = "com.xlspa.service.mc.MentalTypeService$updateExpertMentalTypeProfessional";
	//======================================GET_ABOUT_TEXT 获取 关于我们========================
	/**获取关于我们 */
	// 获取关于我们
	public final static int GET_ABOUT_TEXT = 3866;
	/**
	 * The about text and feedback calls both go to AboutService with ids 3866 and 3867.
	 */
	public final static String GET_ABOUT_TEXT_API ="com.xlspa.service.mc.AboutService$getAboutInfo";
	//======================================ADD_FEED_BACK 提交反馈========================
	/** 提交反馈*/
	public final static int ADD_FEED_BACK = 3867;
	public final static String ADD_FEED_BACK_API = "com.xlspa.service.mc.AboutService$feedback";
	//======================================CHECK_UPDATE 检查更新========================
	/** 检查更新*/
	public final static int CHECK_UPDATE = 3868;
	/**
	 * This is the only call on AppVersionService in this class.
	 */
	public final static String CHECK_UPDATE_API = "com.xlspa.service.mc.AppVersionService$getLatestDoctorVersion"; 
	//======================================SET_IM_START 设置IM随访时间========================
	/** 设置IM随访时间*/
	public final static int SET_IM_START = 3869;
	/**
	 * Another QuestionService call, though its id 3869 is far from the question ids 3857 to 3859.
	 */
	public final static String SET_IM_START_API = "com.xlspa.service.mc.QuestionService$expetSetQuestionImStartTime";
	//======================================UPDATE_FACE_ADDR 修改面对面申请地址========================
	/** 修改面对面申请地址*/
	public final static int UPDATE_FACE_ADDR = 3870;
	/**
	 * Completes the address calls begun at SAVE_FACE_ADDR; only this update lies outside 3843 to
	 * 3845.
	 */
	public final static String UPDATE_FACE_ADDR_API = "com.xlspa.service.mc.BookingAppointmentService$updateBookingAddr";
	//======================================RESET_PWD 重置密码========================
	/** 重置密码*/
	public final static int RESET_PWD = 3871;
	/**
	 * GET_SMS_BY_USERNAME below, id 3873, names getResetPasswordVerifyCode on the same
	 * ExpertService class.
	 */
	public final static String RESET_PWD_API = "com.xlspa.service.mc.ExpertService$resetPassword";
	//======================================GET_CHAT_SERVICE_INFO 获取------工作室-服务设置*******************
	/** 获取------工作室-服务设置*/
	public final static int GET_CHAT_SERVICE_INFO = 3872;
	/**
	 * Another ListenerService read, separate from the status check at 3848.
	 */
	public final static String GET_CHAT_SERVICE_INFO_API = "com.xlspa.service.mc.ListenerService$getMyselfListenerInfo";
	//======================================GET_SMS_BY_USERNAME 修改密码的短信验证码*******************
	/**修改密码的短信验证码 */
	public final static int GET_SMS_BY_USERNAME = 3873;
	public final static String GET_SMS_BY_USERNAME_API = "com.xlspa.service.mc.ExpertService$getResetPasswordVerifyCode";
	//======================================CHECK_NOW 立即开诊=============
	/**立即开诊 */
	public final static int CHECK_NOW = 3874;
	/**
	 * Calls commitExpertInfo on ExpertService, a different method from updateExpertInfo used by
	 * UPDATE_EXPERT_INFO.
	 */
	public final static String CHECK_NOW_API = "com.xlspa.service.mc.ExpertService$commitExpertInfo";
	//======================================UPLOADCHATINFO 上传聊天内容=============
	/**上传聊天内容 */
	public final static int UPLOADCHATINFO_ID = 3875;
	/**
	 * Pairs with UPLOADCHATINFO_ID 3875, again with the _ID suffix on the int instead of _API on
	 * the String.
	 */
	public final static String UPLOADCHATINFO = "com.xlspa.service.mc.ChatService$uploadChatInfo";
	//======================================createProblemUploadImg上传问题描述图片=============
	/**上传问题描述图片 */
	public final static int CREATEPROBLEMUPLOADIMG = 3876;
	
	
	//======================================UPLOADVOIC 上传音频=============
	/**上传音频*/
	public final static int UPLOADVOIC = 3877;
	//======================================GET_INFO_FROM_IM 根据IM返回信息*****************
	/**根据IM返回信息 */
	public final static int GET_INFO_FROM_IM = 3878;
	/**
	 * Pairs with 3878 and looks up a name and head image by IM account through ChatService.
	 */
	public final static String GET_INFO_FROM_IM_API = "com.xlspa.service.mc.ChatService$getNameAndHeadImgByImAccount";
	//======================================GET_WORK_TIME_STR 获取个人的工作时间设置*****************
		/**获取个人的工作时间设置 */
		public final static int GET_WORK_TIME_STR = 3879;
		/**
		 * Goes to PhoneService like the phone work time calls, with id 3879.
		 */
		public final static String GET_WORK_TIME_STR_API = "com.xlspa.service.mc.PhoneService$getSettingTimeDays";
		//======================================GET_TEL_DETAILS 获取电话预约详情*****************
		/**获取电话预约详情 */
		public final static int GET_TEL_DETAILS = 3880;
		/**
		 * Phone and face booking details, ids 3880 and 3881, go to PhoneService and
		 * BookingAppointmentService respectively, the same classes as the list calls that follow.
		 */
		public final static String GET_TEL_DETAILS_API = "com.xlspa.service.mc.PhoneService$expertGetBookingPhoneDetail";
	//======================================GET_FACE_DETAILS 获取面谈预约详情*****************
		/**获取面谈预约详情 */
		public final static int GET_FACE_DETAILS = 3881;
		public final static String GET_FACE_DETAILS_API = "com.xlspa.service.mc.BookingAppointmentService$expertGetBookingAppointmentById";
	//======================================GET_TEL_LIST_NEW 获取电话预约列表new*****************
			/**获取电话预约列表new */
			public final static int GET_TEL_LIST_NEW = 3882;
			/**
			 * These list calls select by business state, as their method names show, and sit
			 * alongside the MAKE_PHONE and LINE_SERVICE lists declared earlier.
			 */
			public final static String GET_TEL_LIST_NEW_API = "com.xlspa.service.mc.PhoneService$getExpertBookingPhoneListByBusinessState";
	//======================================GET_FACE_LIST_NEW 获取面谈预约列表new*****************
		/**获取面谈预约列表new */
		public final static int GET_FACE_LIST_NEW = 3883;
		public final static String GET_FACE_LIST_NEW_API = "com.xlspa.service.mc.BookingAppointmentService$getExpertBookingAppointmentByBusinessState";
	//======================================GET_ONLINE_ASK_NUM 获取在线咨询条数*****************
	/**获取在线咨询条数 */
	public final static int GET_ONLINE_ASK_NUM = 3884; 
	/**
	 * QuestionService count call with id 3884. The next two pairs reverse their ids, with 3886
	 * declared before 3885.
	 */
	public final static String GET_ONLINE_ASK_NUM_API = "com.xlspa.service.mc.QuestionService$getExpertAccpetQuestionSize";
	//======================================GET_LAST_MSG 得到最后聊天信息*****************
		/**得到某人最后的聊天记录 */
		public final static int GET_LAST_MSG = 3886;
		public final static String GET_LAST_MSG_API = "com.xlspa.service.mc.ChatService$queryLastChatInfo";
	//======================================DEL_BIG_WELL 删除大专业*****************
		/**删除大专业 */
		public final static int DEL_BIG_WELL = 3885;
		/**
		 * Deletes a big type on MentalTypeService, the counterpart of ADD_BIG_WELL at 3863.
		 */
		public final static String DEL_BIG_WELL_API = "com.xlspa.service.mc.MentalTypeService$deleteExpertMentalType";
			
	/**按照im得到username */
			public final static int IMGETUSERNAME = 3887;
			//======================================CHECK_USER_HAVE 检查手机号是否已注册*****************
			/**检查手机号是否已注册*/
			public final static int CHECK_USER_HAVE = 3888;
			/**
			 * 3888 is the highest id declared. Check any new request id against every constant
			 * above, because ids are not in order and int-only ids such as 3887 also take up
			 * values.
			 */
			public final static String CHECK_USER_HAVE_API = "com.xlspa.service.mc.ExpertService$checkMobile";
}
