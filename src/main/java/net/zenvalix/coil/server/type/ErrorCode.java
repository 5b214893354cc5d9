/*
 * Catalogue of numeric result codes for the server: each constant carries a fixed int that value()
 * returns, which satisfies the ResultCode interface the enum implements. OK is 0, the four codes 1
 * to 4 sit just above it, and every other constant falls in a numbered block named by its prefix,
 * such as 11000 for Account_, 13000 for Works_, 50000 upward for Video_, 100000 for banner and
 * recommend codes, 150000 for FileWeb_ and 200000 upward for Coil_. Each number is set explicitly,
 * so a constant's code does not depend on where it sits in the list.
 */
package net.zenvalix.coil.server.type;

import com.prirator.base.response.ResultCode;

/**
 * Implementing ResultCode lets any constant be passed wherever that interface is expected, and
 * callers then read the number through value() rather than ordinal().
 */
public enum ErrorCode implements ResultCode {
    /**
     * OK is the only constant with code 0, and its ordinal is also 0; that match stops at once,
     * since Undefined has ordinal 5 but code 10000.
     */
    OK(0),

    /**
     * Codes 1 to 4 are the only values between OK and 10000, and each is named after a database
     * step on collects or a works cover.
     */
    DBUpdateCollects(1),               //需修改作者被收藏数
    DBReadWorksCover(2),               //作品阅读
    DBCollect(3),                       //收藏
    DBCancelCollect(4),                //取消收藏

    /**
     * General codes 10000 to 10003 carry no feature prefix; Undefined at 10000 opens the range.
     */
    Undefined(10000),                       //默认值
    ParamInvalid(10001),                    //参数错误
    InvalidOperation(10002),                //错误的操作
    Exception(10003),                       //未捕获异常

    //账户信息11000-
    Account_Failed(11000),                       //账户操作错误
    /**
     * Account codes run without gaps from Account_Failed at 11000 up to Account_In_Blacklist at
     * 11027, and no constant uses 11028.
     */
    Account_ParamInvalid(11001),                    //参数错误
    Account_EmailorPhoneIsEmpty(11002),           //邮箱和手机号至少填一个
    Account_EmailorPhoneNotMatch(11003),       //邮箱和手机号不匹配
    Account_UserNameExist(11004),              //loginName已存在
    Account_NicknameExist(11005),              //昵称已存在
    Account_PhoneNumberExist(11006),           //手机号存在
    Account_EmailAddressExist(11007),          //邮箱地址存在
    Account_UserNotExist(11008),            //用户不存在
    Account_SetPWFailed(11009),            //设置密码失败
    Account_ResetPWFailed(11010),            //重置密码失败
    Account_SetEmailFailed(11011),            //设置邮箱失败
    Account_SetPhoneNumberFailed(11012),            //设置手机号失败
    Account_PassWordDiff(11013),            //密码不一致
    Account_EditFail(11014),            //账户信息修改失败
    Account_WrongExternalAccessToken(11015),            //第三方账户access token不正确
    Account_ExternalLogin_NotRegister(11016),            //第三方账户没有注册记录
    Account_ExternalLogin_CreateUser(11017),            //第三方登录时创建用户失败
    Account_ExternalLogin_AddLogin(11018),            //第三方登录时添加第三方登录记录失败
    Account_PassWordError(11019),       //密码错误
    Account_NeedUserExtension(11020),       //帐号需要补充昵称等信息
    Account_IllegalName(11021),   //用户名不合法
    Account_CaptchaInvalid(11022),   //验证码错误
    Account_NicknameNotMatch(11023),   //昵称不匹配
    Account_QRCodeExpired(11024),   //二维码过期
    Account_ValidateCodeInvalid(11025),   //验证码无效
    Account_Succeess_HeadPhoto_Failed(11026),   //修改用户头像失败
    Account_In_Blacklist(11027),   //用户加入黑名单中，无法登录

    //用户信息12000-
    User_NotExist(12000),            //用户不存在
    /**
     * User codes run 12000 to 12015 in steps of one; User_NotExist at 12000 and
     * Account_UserNotExist at 11008 are separate constants with different numbers, so a caller
     * matching one will not match the other.
     */
    User_TargetUserNotExist(12001),            //目标用户不存在
    User_Exist(12002),        //用户已存在
    User_CreateExtensionFailed(12003),        //创建用户扩展信息失败
    User_FollowAuthorExist(12004),          //已关注
    User_FollowAuthorFailed(12005),         //关注失败
    User_LikeAuthorExist(12006),          //已点赞
    User_LikeAuthorFailed(12007),         //点赞失败
    User_NowPollenNotEnough(12008),         //花粉不足
    User_DeleteExtensionFailed(12009),      //删除用户扩展信息失败
    User_FollowAuthorNotExist(12010),         //未关注
    User_DeleteFollowAuthorFailed(12011),         //取消关注失败
    User_FollowMax(12012),         //关注最大长度
    User_MailSettingError(12013),         //邮箱附加设置参数不合法
    User_NoticeSettingError(12014),         //消息附加设置参数不合法
    User_ValidateCodeError(12015),   //验证码错误、过期、已使用

    //作品信息13000-
    Works_Failed(13000),            //作品操作错误
    /**
     * Works codes form the largest block, 57 constants from 13000 to 13056 with no gaps; several
     * pairs differ only by an Exist or Failed suffix, for example 13018 and 13019 for liking a
     * works cover.
     */
    Works_CommitFailed(13001),            //提交作品失败
    Works_ParamError(13002),            //添加作品参数错误
    Works_ParamInvalid(13003),            //作品信息与更新参数不符
    Works_UserNotExist(13004),            //添加作品用户不存在
    Works_FileIsEmpty(13005),               //请上传封面
    Works_NotCurrentUser(13006),             //非作者无法操作
    Works_NoCover(13007),                   //对应封面id不存在
    Works_NoChapter(13008),                 //数据库不存在对应章节
    Works_WrongChapterCount(13009),         //传入章节数与数据库章节数不相符
    Works_WrongChapterData(13010),          //传入章节与数据库章节不对应
    Works_UpdatePictureFail(13011),         //更新绘本章节失败
    Works_DeletePictureFail(13012),         //删除绘本图片失败
    Works_InsertPictureFail(13013),         //插入绘本图片失败
    Works_NotNovelType(13014),               //不是小说主类型
    Works_NovelContentIsEmpty(13015),       //小说内容未填写
    Works_ReadWorksCoverExist(13016),         //已阅读
    Works_ReadWorksCoverFailed(13017),         //阅读失败
    Works_LikeWorksCoverExist(13018),         //已点赞
    Works_LikeWorksCoverFailed(13019),         //点赞失败
    Works_CollectWorksCoverExist(13020),         //已收藏
    Works_CollectWorksCoverNotExist(13021),         //未收藏
    Works_CollectWorksCoverFailed(13022),         //收藏失败
    Works_NotEnouhgCount(13023),         //批量修改阅读数不足要求数量
    Works_DeleteUpdateRemindFail(13024),         //删除作者的作品更新提醒失败
    Works_WrongWorksType(13025),            //相同类型存在多个作品
    Works_WrongWorksSubType(13026),            //父类型不存在子类型
    Works_CollectWorksMax(13027),            //收藏作品达到最大数
    Works_InserttWorksMax(13028),            //上传作品达到最大数
    Works_NoVerify(13029),            //您提交的作品因内容审核未过，请您根据提示修改后重新发布，祝您创作愉快~
    Works_NameAlready(13030),            //没有修改作品标题
    Works_DescriptionNotChange(13031),   //没有修改作品简介
    Works_WrongPictureType(13032),            //绘本中封面或章节插图传入的类型不对
    Works_AddCommicFailed(13033),         //添加章节漫画失败
    Works_AddIllustrationFailed(13034),         //插入章节插图失败
    Works_AddNovelFailed(13035),         //插入小说章节失败
    Works_GivePollenFailed(13036),         //赠送花粉失败
    Works_AcceptTerms(13037),           //作品未同意条款
    Works_ComicOrderCountFailed(13038),           //漫画顺序数量错误
    Works_ComicContentError(13039),           //漫画内容错误
    Works_ContentCountMax(13040),           //上传作品内容数量超出系统预设最大值
    Works_TagEditError(13041),           //编辑标签错误
    Works_AddTagFailed(13042),           //添加标签失败
    Works_DeleteTagFailed(13043),         //删除标签失败
    Works_TagCountError(13044),     //作品标签个数不足
    Works_TagRepeatError(13045),     //作品标签名称重复
    Works_TagLengthError(13046),     //作品中作品标签字数不符合要求
    Works_GivePollenAlready(13047),     //已赠送花粉
    Works_GivePollenCountError(13048),     //赠送花粉个数错误
    Works_PollenDataError(13049),     //赠送花粉时花粉服务异常
    Works_NotReady(13050),     //新作品尚未就绪
    Works_AddDrawingFailed(13051),     //插入章节作画失败
    Works_Illustration_OnlyOneChapter(13052),     //插图类型只能有一个子章节
    Works_DeleteVisableError(13053),     //只可以删除不可见的作品
    Works_AddReservedTagFailed(13054),     //添加作品预留标题数量失败
    Works_ReservedTagRepeatError(13055),     //作品预留标签名称重复
    Works_AddWorksCoverTagCountFailed(13056),     //更新作品的标签数量失败

    //留言消息描述14000-
    Message_ParamInvalid(14000),             //留言参数错误
    /**
     * Message codes run 14000 to 14018 but mix prefixes: ReplyMessage_ entries take 14010 to 14013
     * and ChapterReplyMessage_NotExist takes 14015, so a search by the Message_ prefix alone
     * misses part of this range.
     */
    Message_ParamError(14001),            //留言参数错误
    Message_CoverNotExist(14002),            //作品不存在，无法留言
    Message_AddWorksMessageFailed(14003),            //留言失败
    Message_WorksMessageNotExist(14004),            //留言不存在
    Message_AppraiseFailed(14005),            //评论失败
    Message_AppraiseParamInvalid(14006),             //评论参数错误
    Message_AppraiseRepeat(14007),             //评论重复
    Message_ChapterNotExist(14008),            //作品章节不存在
    Message_AddChapterMessageFailed(14009),            //章节留言失败
    ReplyMessage_ParamInvalid(14010),             //回复参数错误
    ReplyMessage_AppraiseRepeat(14011),             //回复重复
    ReplyMessage_NotExist(14012),            //回复留言不存在
    ReplyMessage_AddReplyMessageFailed(14013),            //回复留言添加失败
    Message_ChapterMessageNotExist(14014),            //章节留言不存在
    ChapterReplyMessage_NotExist(14015),            //回复章节留言不存在
    Message_EditMessageDBError(14016),            //编辑留言数据库失败
    Message_MessageNotExist(14017),            //留言不存在
    Message_EditMessageUserIdError(14018),            //编辑留言权限不足

    //审核信息14500
    Verify_InFirstVerify(14500),         //该章节不需要审核
    /**
     * Verify codes start at 14500 and stop at 14504, so 14019 to 14499 are unused between the
     * message codes and these.
     */
    Verify_EraseVerifyCountFail(14501),         //删除审核计数失败
    Verify_AddVerifyRecordFail(14502),         //插入审核记录失败
    Verify_EditVerifyFail(14503),         //提交审核结果失败
    Verify_NotInNotVerifyorRejectChapter(14504),         //该章节不需要编辑审核内容

    //举报
    Report_Dupliacate(14600),     //重复举报
    /**
     * Report codes run 14600 to 14610 and are separate from the Coil_Report_ codes at 200900 to
     * 200905, so a report failure can carry a number from either range depending on which constant
     * is chosen.
     */
    Report_ChapterCommitFail(14601),     //添加举报章节失败
    Report_WorksMessageCommitFail(14602),     //添加举报作品留言失败
    Report_ChapterMessageCommitFail(14603),     //添加举报章节留言失败
    Report_PersonalMessageCommitFail(14604),     //添加举报私信留言失败
    Report_WorksMessageReplyCommitFail(14605),     //添加举报作品留言回复失败
    Report_ChapterMessageReplyCommitFail(14606),     //添加举报章节留言回复失败
    Report_PersonalMessageReplyCommitFail(14607),    //添加举报私信留言回复失败
    Report_ReasonWrong(14608),    //举报原因错误
    Report_ParamError(14609),    //新增举报参数错误
    Report_ParamInvalid(14610),    //举报信息错误

    //私信消息15000-
    PersonalMessage_ParamError(15000),            //留言参数错误
    /**
     * Personal message codes span 15000 to 15007 here, and the reply entries below carry on the
     * same count rather than opening a new hundred.
     */
    PersonalMessage_ParamInvalid(15001),   //添加留言参数不正确
    PersonalMessage_UserNotExist(15002),   //要添加留言的用户不存在
    PersonalMessage_AddMessageFailed(15003),            //留言失败
    PersonalMessage_AppraiseRepeat(15004),             //评论重复
    PersonalMessage_MessageNotExist(15005),            //留言不存在
    PersonalMessage_AppraiseParamInvalid(15006),             //评论参数错误
    PersonalMessage_AppraiseFailed(15007),            //评论失败
    //回复私信
    PersonalReplyMessage_ParamInvalid(15008),             //回复参数错误
    /**
     * Reply codes run 15008 to 15012; after them Announce_IdError stands alone at 16000, the only
     * constant in that thousand.
     */
    PersonalReplyMessage_AppraiseRepeat(15009),             //回复重复
    PersonalReplyMessage_NotExist(15010),            //回复留言不存在
    PersonalReplyMessage_AddReplyMessageFailed(15011),            //回复留言添加失败
    PersonalReplyMessage_AppraiseFailed(15012),          //评论失败


    //通知公告16000
    Announce_IdError(16000),    //通知ID有误

    //视频模块 50000-
    Video_Data_MainTypeError(50000),    //主类型值不存在
    /**
     * Video codes begin at 50000, far above the 16000 announce code; this data block ends at 50010
     * and each later video area takes its own offset, such as 51200 for pictures and 52000 for
     * transfer.
     */
    Video_Data_SubTypeError(50001),         //子类型值不存在
    Video_Data_AddCoverCommitError(50002),  //新增视频封面信息失败
    Video_Data_UpdateCoverCommitError(50003),  //更新视频封面信息失败
    Video_Data_AddDetailCommitError(50004),     //新增视频明细失败
    Video_Data_UpdateDetailCommitError(50005), //修改视频明细失败
    Video_Data_DeleteCoverCommitError(50006), //删除视频封面信息失败
    Video_Data_DeleteDetailCommitError(50007), //删除视频明细信息失败
    Video_Data_DetailNotFound(50008),  //找不到对应的视频明细
    Video_Data_SaveFileFail(50009),  //保存文件失败
    Video_Data_WrongFileExtention(50010),  //文件扩展名错误

    //视频模块_图片 51200-
    Video_Picture_MimeTypeError(51200),  //视频模块_图片的MIME-TYPE错误
    /**
     * Picture codes run 51200 to 51206, an offset of 200 inside the 51000 thousand, the same
     * offset the lesson codes use at 53200.
     */
    Video_Picture_PicturecNotExist(51201), //视频模块_图片不存在
    Video_Picture_AddPictureCommitError(51202),  //视频模块_新增图片数据时DB失败
    Video_Picture_UpdatePictureCommitError(51203), //视频模块_更新图片数据时DB失败
    Video_Picture_RemovePictureCommitError(51204), //视频模块_删除图片数据时DB失败
    Video_Picture_ToFileWebException(51205),  //视频模块_保存图片到文件服务器出错
    Video_Picture_OverMaxSize(51206),  //视频模块_上传文件超过最大值

    //视频模块_视频转换 52000-
    Video_Transfer_FileNotExist(52000),      //视频转换_转换视频的原始文件不存在
    /**
     * Only two transfer codes exist, 52000 and 52001; Video_Transfer_Exception is distinct from
     * the general Exception at 10003 and from CallWeb_Exception at 53500.
     */
    Video_Transfer_Exception(52001),    //视频转换_转换时异常

    //视频模块_视频直播 52500-
    Video_Live_AddLiveCommitError(52500),    //视频直播_新增视频直播信息失败
    /**
     * Live codes run without gaps from 52500 to 52513, fourteen constants, with the token checks
     * at 52505 to 52507.
     */
    Video_Live_UpdateLiveCommitError(52501), //视频直播_更新视频直播信息失败
    Video_Live_MainTypeError(52502),       //视频直播_主类型值错误
    Video_Live_DataNotFound(52503),      //视频直播_找不到额直播信息
    Video_Live_DataExist(52504),      //视频直播_直播已经存在
    Video_Live_TokenError(52505),       //视频直播_直播Token错误
    Video_Live_TokenExpire(52506),       //视频直播_直播Token已经过期
    Video_Live_WrongUser(52507),       //视频直播_直播Token与用户不一致
    Video_Live_NotOnAir(52508),       //视频直播_累计没开播
    Video_Live_NoLiveFile(52509),       //视频直播_存储视频文件失败
    Video_Live_OnAir(52510),       //视频直播_该直播正在播放中
    Video_Live_LiveNotEnd(52511),       //视频直播_该直播尚未结束
    Video_Live_PleaseEndStream(52512),       //视频直播_请结束弹幕直播/录播流
    Video_Live_PleaseStartStream(52513),       //视频直播_请开始弹幕直播/录播流

    //视频模块_视频通行证 52700-
    Video_Identity_TokenError(52700),    //视频通行证_用户Token错误
    /**
     * Identity codes 52700 to 52707 pair a parameter code with a commit code for both adding
     * (52704, 52705) and updating (52706, 52707).
     */
    Video_Identity_TokenExpire(52701),       //视频通行证_用户Token过期
    Video_Identity_UserIdError(52702),     //视频通行证_用户ID错误
    Video_Identity_DataNotFound(52703),      //视频通行证_找不到视频通行证
    Video_Identity_AddIdentity_WrongParamter(52704),    //视频通行证_参数错误
    Video_Identity_AddIdentityCommitError(52705),       //视频通行证_新增数据时失败
    Video_Identity_UpdateIdentity_WrongParamter(52706),    //视频通行证_参数错误
    Video_Identity_UpdateIdentityCommitError(52707),       //视频通行证_更新数据时失败

    //视频模块_课程实体 53000-
    Video_Class_AddClassCommitError(53000),    //视频课程_新增数据时失败
    /**
     * Class codes fill 53000 to 53022 and include AttendClass, FavoriteClass, PayClass and
     * Lesson_CanNotLive entries, so 53020 belongs to this block even though its prefix matches the
     * lesson codes at 53200.
     */
    Video_Class_WrongClass(53001),       //视频课程_课程ID不正确
    Video_Class_ClassNotPay(53002),     //视频课程_课程尚未付费
    Video_Class_ClassNotEnter(53003),      //视频课程_课程尚未报名
    Video_Class_UpdateClassCommitError(53004),      //视频课程_更新课程信息时失败
    Video_Class_ParamterError(53005),      //视频课程_更新课程，参数错误
    Video_AttendClass_AddCommitError(53006),      //视频课程_上课时提交数据失败
    Video_AttendClass_UpdateCommitError(53007),      //视频课程_更新上课记录时提交数据失败
    Video_AttendClass_NoData(53008),      //视频课程_上课记录不存在
    Video_FavoriteClass_Already(53009),      //视频课程_课程已经收藏
    Video_PayClass_Already(53010),      //视频课程_课程已经付费
    Video_FavoriteClass_NoData(53011),      //视频课程_课程收藏不存在
    Video_FavoriteClass_DeleteCommitError(53012),      //视频课程_删除收藏的课程记录时提交数据失败
    Video_Class_DeleteOnlyInvisible(53013),      //视频课程_只有已经清除状态的课程
    Video_Class_MaxPay(53014),      //视频课程_付费人数已经达到最大值
    Video_Class_PayDataError(53015),      //视频课程_付费课程数据错误
    Video_Class_UpdatePayDataCommitError(53016),      //视频课程_提交付费课程时失败
    Video_Class_DeletePayDataCommitError(53017),      //视频课程_删除付费课程时失败
    Video_Class_OverCancelTime(53018),      //视频课程_已过退款/取消期限
    Video_Class_OverLiveStartTime(53019),      //视频课程_已过直播开始时间
    Video_Lesson_CanNotLive(53020),      //视频课程_该课程不可以直播
    Video_Class_Expire(53021),        //视频课程_课程已经过期
    Video_Class_NoLesson(53022),        //视频课程_课程缺少课时

    //视频模块_课程课时 53200-
    Video_Lesson_AddCommitError(53200),    //视频课程课时_新增数据时失败
    /**
     * Lesson codes run 53200 to 53207, so 53023 to 53199 between the class block and this one are
     * unused.
     */
    Video_Lesson_NoData(53201),          //视频课程课时_课时ID找不到课程课时
    Video_Lesson_NotPay(53202),       //视频课程课时_课时对应的课程尚未付费
    Video_Lesson_NotEnter(53203),       //视频课程课时_课时对应的课程尚未报名
    Video_Lesson_UpdateCommitError(53204),       //视频课程课时_更新数据时失败
    Video_Lesson_OverMaxLesson(53205),       //视频课程课时_课时下标超过上限
    Video_Lesson_DeleteOnlyInvisible(53206),       //视频课程课时_只有已经清除状态的课程课时
    Video_Lesson_ScoreAlready(53207),       //视频课程课时_已经评分过

    //视频模块_Web调用业务层 53500-
    CallWeb_Exception(53500),        //调用WEB时，出Exception
    //视频模块_设备Token 53501-
    Video_DeviceToken_UserIdError(53501),                     //设备Token_用户ID有误
    /**
     * CallWeb_Exception takes 53500 and the device token codes follow directly at 53501 to 53505,
     * so the two share one hundred with no spacing.
     */
    Video_DeviceToken_DataNotFound(53502),                    //设备Token_设备不存在
    Video_DeviceToken_UpdateCommitError(53503),               //设备Token_更新时出错
    Video_DeviceToken_DeleteCommitError(53504),               //设备Token_删除时出错
    Video_DeviceToken_IsExist(53505),                         //设备Token_添加时，已经存在
    //视频模块_指导老师
    Instructor_TypeError(53800),        //类型错误
    /**
     * Instructor codes take 53800 to 53807 and lesson message codes follow at 53900, leaving 53506
     * to 53799 unused.
     */
    Instructor_Applyfor_AddCommitError(53801),        //添加申请数据时出错
    Instructor_UpdateApplyfor_UpdateCommitError(53802),        //更新申请数据时出错
    Instructor_DataNotFound(53803),        //指导老师_找不到信息
    Instructor_DataExist(53804),        //指导老师_已经存在
    Instructor_UpdateApplyfor_NotInProcess(53805),        //申请不在执行中
    Instructor_VerifyRecord_AddCommitError(53806),        //添加验证记录时出错
    Instructor_VerifyRecord_UpdateCommitError(53807),        //更新验证记录时出错
    //视频模块_课时消息
    MessageforLesson_DataNotFound(53900),        //课时消息_找不到信息
    /**
     * Lesson message codes are 53900 to 53903, and the user extension codes start right after at
     * 54000.
     */
    MessageforLesson_AddCommitError(53901),        //课时消息_添加数据时失败
    MessageforLesson_UpdateCommitError(53902),        //课时消息_更新消息时失败
    MessageforLesson_MessageIsEmpty(53903),        //课时消息_消息内容为空
    //视频模块_用户附加信息
    Video_UserExtension_DataExist(54000),        //用户信息_用户已存在
    /**
     * User extension codes 54000 to 54006 are followed without a break by receive account codes
     * from 54007 and pay data codes from 54011, so the boundaries between these three groups show
     * only in the names, not in a round number.
     */
    Video_UserExtension_AddCommitError(54001),             //用户信息_添加用户信息数据失败
    Video_UserExtension_NoData(54002),                     //用户信息_用户不存在
    Video_UserExtension_UpdateCommitError(54003),          //用户信息_更新用户信息数据失败
    Video_UserExtension_NickNameDuplicate(54004),          //用户信息_昵称重复
    Video_UserExtension_UserNameDuplicate(54005),          //用户信息_User Name重复
    Video_UserExtension_EMailDuplicate(54006),             //用户信息_E-Mail重复
    //视频模块_用户禾币账户
    Video_UserReceiveAccount_DataExist(54007),        //禾币账户_已经存在
    /**
     * Receive account codes 54007 to 54010 repeat the user extension order: DataExist,
     * AddCommitError, NoData, UpdateCommitError.
     */
    Video_UserReceiveAccount_AddCommitError(54008),             //禾币账户_添加禾币账户数据时失败
    Video_UserReceiveAccount_NoData(54009),                     //禾币账户_找不到用户信息
    Video_UserReceiveAccount_UpdateCommitError(54010),          //禾币账户_更新禾币账户数据时失败
    //视频模块_用户付费信息
    Video_UserPayDate_Exist(54011),     //付款信息_已经存在
    /**
     * Pay data codes end at 54013, the highest code in the 54000 range; DeleteClass_AddCommitError
     * then jumps to 80000.
     */
    Video_UserPayData_AddCommitError(54012),    //付款信息_添加付款信息数据时失败
    Video_UserPayData_UpdateCommitError(54013), //付款信息_更新付款信息数据时失败

    //删除课程
    DeleteClass_AddCommitError(80000), //删除课程_添加数据时失败

    /**
     * TBD at 90000 sits between DeleteClass at 80000 and the banner codes at 100000, with no
     * prefix tying it to a feature.
     */
    TBD(90000),     //尚未确定的错误

    //首页推荐模块数据
    Video_Banner_DBCommitError(100000),  //首页Banner_提交数据时出错
    /**
     * Banner and recommend codes take 100000 to 100005, three each, in the same order:
     * DBCommitError, the no-data code, AddCommitError.
     */
    Video_Banner_NoBannerData(100001),  //首页Banner_数据不存在
    Video_Banner_AddCommitError(100002),  //首页Banner_插入数提交据时出错
    Video_Recommend_DBCommitError(100003),  //首页Recommend_提交数据时出错
    Video_Recommend_NoRecommendData(100004),  //首页Recommend_数据不存在
    Video_Recommend_AddCommitError(100005),  //首页Recommend_插入数据时出错
    //文件服务 150000-
    FileWeb_FilenNotFound(150000),  // 文件不存在
    /**
     * File service codes are 150000 and 150001; FileWeb_Exception is a different constant from
     * Video_Picture_ToFileWebException at 51205.
     */
    FileWeb_Exception(150001),
    //Coil相关错误、
    Coil_Common_DataNotFound(200000),             //记录不存在
    /**
     * Coil codes start at 200000; the Common set 200000 to 200006 carries no feature name, and
     * each feature after it opens its own hundred, such as 200100 for groups and 200200 for posts.
     */
    Coil_Common_AddCommitError(200001),             //添加时数据库错误
    Coil_Common_UpdateCommitError(200002),          //修改时数据库错误
    Coil_Common_Exist(200003),          //记录已经存在
    Coil_Common_EmptyString(200004),          //必填的字段在添加时为空
    Coil_Common_NotOwner(200005),          //必须为主人才能请求
    Coil_Common_NeedUpdate(200006),          //需要进行修改数据库才能请求
    Coil_Group_DataNotFound(200100),          //coil_Group_记录不存在
    Coil_Group_AddCommitError(200101),          //新增coil_Group_提交数据失败
    Coil_Group_UpdateCommitError(200102),          //更新部落状态失败
    Coil_Group_NotCreater(200103), //非部落创建者，无法操作
    /**
     * Group member codes continue the group hundred at 200104 to 200107 instead of opening their
     * own.
     */
    Coil_GroupMember_DataNotFound(200104),           //部落成员记录不存在
    Coil_GroupMember_Exist(200105),          //部落成员已经存在
    Coil_GroupMember_AddCommitError(200106),          //新增部落成员数据失败
    Coil_GroupMember_UpdateCommitError(200107),      //更新部落成员删除状态失败
    Coil_Post_DataNotFound(200200),           //贴记录不存在
    /**
     * Post codes run 200200 to 200211; the last two, 200210 and 200211, are named for picture,
     * video and content checks rather than a database step.
     */
    Coil_Post_AddCommitError(200201),          //新建贴提交数据库失败
    Coil_Post_UpdateCommitError(200202),      //更新贴提交数据库失败
    Coil_Post_Exist(200203),      //已存在
    Coil_Post_PictureCountOverMax(200204),      //图片数量超过限制
    Coil_Post_NotCreater(200205),      //非贴创建人，无法操作
    Coil_Post_DleetePictureCountOverMax(200206),            //删除图片数量超过限制
    Coil_Post_ErrorThemeId(200207),                 //错误的主题参数
    Coil_Post_CreateThemePostError(200208),         //获取主题贴失败
    Coil_Post_CommitThemePostError(200209),         //提交主题贴失败
    Coil_Post_CheckPictureAndVideo(200210),         //图片和视频不能同时发布
    Coil_Post_CheckPictureVideoAndContent(200211),         //图片/视频和文字内容，必须二选一，必须有一个
    Coil_GroupPost_AddCommitError(200300),     //部落贴新建失败
    Coil_GroupPost_UpdateCommitError(200301),     //更新部落贴失败
    Coil_GroupPost_DataNotFound(200302),     //部落贴不存在
    /**
     * User join group codes 200400 to 200405 share their hundred with the group visit member codes
     * at 200406 and 200407.
     */
    Coil_UserJoinGroup_DataNotFound(200400),     //不存在该用户加入部落的记录
    Coil_UserJoinGroup_AddCommitError(200401),     //新建用户加入部落记录失败
    Coil_UserJoinGroup_UpdateCommitError(200402),     //更新用户加入部落记录失败
    Coil_UserJoinGroup_Exist(200403),     //已经存在该记录
    Coil_UserJoinGroup_NotExist(200404),     //不存在记录，无法编辑
    Coil_UserJoinGroup_RowCountError(200405),     //加入部落时记录影响行数不为1
    Coil_GroupVisitMember_DataNotFound(200406),     //查询数据时错误
    Coil_GroupVisitMember_MemberNotFound(200407),     //不是部落成员
    /**
     * Group authority codes begin at 200600, so no constant uses 200500 to 200599.
     */
    Coil_GroupAuthority_NotDirector(200600),     //非部落负责人，无权操作
    Coil_GroupAuthority_NotManager(200601),     //非部落管理员，无权操作
    Coil_GroupAuthority_IsManager(200602),     //该成员已经是部落管理员
    Coil_GroupAuthority_ViceExist(200603),     //该成员已经是部落副手
    Coil_GroupAuthority_NotVice(200604),     //该成员不是部落副手，不能取消
    Coil_GroupAuthority_ViceListIsFull(200605),     //接触部落副手角色已达上限
    Coil_GroupAuthority_IsDirector(200606),     //该设置的用户为部落拥有者
    Coil_GroupAuthority_NoAuthority(200607),     //权限不足
    /**
     * Coil_PostMessage_EmptyContent at 200700 is alone in its hundred, and the notify switch codes
     * follow at 200800 and 200801.
     */
    Coil_PostMessage_EmptyContent(200700),     //评论内容为空
    Coil_Notify_NewsSwitchOff(200800),     //消息中心开关已关闭
    Coil_Notify_PushSwitchOff(200801),     //消息推送开关已关闭
    /**
     * Coil report codes 200900 to 200905 give posts and messages each an add code, a duplicate
     * code (200901 and 200903) and an edit code.
     */
    Coil_Report_AddPostCommitError(200900),     //举报贴时提交数据失败
    Coil_Report_ReportPpost_Dupliacate(200901),     //已经举报过
    Coil_Report_AddMessageCommitError(200902),     //举报评论时提交数据失败
    Coil_Report_ReportMessage_Dupliacate(200903),     //已经举报过
    Coil_Report_EditPostCommitError(200904),     //提交举报贴结果失败
    Coil_Report_EditMessageCommitError(200905),     //提交举报评论结果失败
    /**
     * Tag and user tag codes share 201000 to 201008, with the user tag entries at 201004 to 201006
     * in the middle of the tag sequence.
     */
    Coil_Tag_ProcessTagContentCommitError(201000),     //增加{0}天的标签贴个数时失败
    Coil_Tag_ProcessTagThemeCommitError(201001),     //增加{0}天的标签主题个数时失败
    Coil_Tag_ProcessTagPostCommitError(201002),     //增加{0}天的标签消息个数时失败
    Coil_Tag_AddNewTagContentCommitError(201003),     //标签补充数据失败
    Coil_UserTag_AddTagCommitError(201004),     //用户新增标签数据失败
    Coil_UserTag_RemoveTagCommitError(201005),     //用户取消标签数据失败
    Coil_UserTag_Duplicate(201006),     //标签已存在
    Coil_Tag_ErrorTagName(201007),     //非法标签
    Coil_Tag_ProcessTagPostWeeklyCommitError(201008),   //每周清零标签数据失败
    /**
     * The lone semicolon ends the constant list, so a new constant can be appended above it with a
     * trailing comma and no other edit.
     */
    ;

    /**
     * Set once in the constructor and final, so a constant's code cannot change at run time; it is
     * the number callers see, independent of ordinal().
     */
    private final int mValue;

    private ErrorCode(int value) {
        this.mValue = value;
    }

    /**
     * Required by ResultCode; returns the stored code, for example 13029 for Works_NoVerify.
     */
    @Override
    public int value() {
        return mValue;
    }
}
