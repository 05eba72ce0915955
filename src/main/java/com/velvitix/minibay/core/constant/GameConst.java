/*
 * Holds only compile-time constants. As interface fields they are implicitly public, static and
 * final, so any class can read them as GameConst.NAME, or by bare name if it implements the
 * interface. Some values are built from others: map-node z layers sit at 90, 100 and 110, a map
 * tile is 40 wide for 20 high, and 300 * 12 gives a 3600-second autogeneration interval. The buy,
 * expand, hurry and mini-game codes together use each value from 1 to 32 exactly once, so a new
 * code needs an unused number. Javac inlines these constants into classes that use them, so
 * changing one means recompiling those classes.
 */
package com.velvitix.minibay.core.constant;

/**
 * Game-wide constants for accounts, battle timing and values, camera zoom and movement,
 * buy and hurry action codes, credit sources, map and tile sizes, and limits.
 */
public interface GameConst {
	/** 游戏Tile宽度 */
	public final static int GAME_TILEWIDTH = 20;
	/** 游戏Tile高度 */
	public final static int GAME_TILEHEIGHT = 10;

	/** 游戏缩放的速度 */
	public final static float CAMERA_ZOOM_VELOCITY = 5f;

	/** 游戏镜头移动的速度 */
	public final static float CAMERA_MOVE_VELOCITY = 3000f;
	/** 游戏缩放最小的触发值 */
	public final static float MIN_ZOOM_TRIGGER = 20f;
	/** 游戏缩放的默认值 */
	public final static float CAMERA_DEF_ZOOM = 1.25f;
	/** 游戏缩放的最大值 */
	public final static float CAMERA_MAX_ZOOM = 1.5f;
	/** 游戏缩放的最小值 */
	public final static float CAMERA_MIN_ZOOM = 1f;

	/** 地图元素的z轴基础值 */
	public final static int MAPNODE_BASE_Z = 100;
	/** 地图元素的z轴差值 */
	public final static int MAPNODE_BELOW_Z = MAPNODE_BASE_Z - 10;
	/** 地图元素的z轴差值 */
	public final static int MAPNODE_ABOVE_Z = MAPNODE_BASE_Z + 10;
	/** 地图元素板块的x轴差值 */
	public final static int MAPNODE_PLATE_BORDERX = 4;
	/** 地图元素的板块Y轴差值 */
	public final static int MAPNODE_PLATE_BORDERY = 2;

	/** 战斗元素的等距高度 */
	public final static int BATTLE_NODE_ISO_HEIGHT = 3;
	/** 战斗元素的等距宽度 */
	public final static int BATTLE_NODE_ISO_WIDTH = 5;
	/** 战斗继续间隔:5min */
	public final static int BATTLE_CONTINUE_INTERVAL = 300;
	/** 战斗自动生成间隔:1hour */
	public final static int BATTLE_AUTOGEN_INTERVAL = 300 * 12;
	/** 设备攻击的暴击基础值:2000 */
	public final static int BATTLE_CRITICAL_BASE = 2000;
	/** 设备抵抗的暴击基础值:2000 */
	public final static int BATTLE_RESIST_BASE = 2000;
	/** 设备开火前的延迟:2 */
	public final static int BATTLE_PREFIRE_DELAY = 2;
	/** 地图Tile的高度 */
	public final static int MAP_TILEHEIGHT = 20;
	/** 地图Tile的宽度 */
	public final static int MAP_TILEWITH = MAP_TILEHEIGHT * 2;
	/** 地图的最大高度 */
	public final static int MAP_MAXHEIGHT = 6;
	/** 地图的z轴步长 */
	public final static int MAP_ZSTEP = 100;

	/** 战斗弹出数值类型:伤害 */
	public final static int BATTLE_POPVALUE_DAMAGE = 1;
	/** 战斗弹出数值类型:抵抗 */
	public final static int BATTLE_POPVALUE_RESIST = 3;
	/** 战斗弹出数值类型:暴击 */
	public final static int BATTLE_POPVALUE_CRITICAL = 2;
	/** 战斗弹出数值类型:治疗 */
	public final static int BATTLE_POPVALUE_HEAL = 4;

	/** 方向:左 */
	public final static int LEFT = 2;
	/** 小游戏 */
	public final static int MINI_GAME = 24;

	/** 建筑更新间隔 */
	public final static int BUILDING_UPDATE_INTERVAL = 500;

	/** 更换相册图片的请求码 */
	public final static int CODE_REQUEST_CHANGE_PHOTO_ALBUM = 1000;

	/** 购买1小时木头 */
	public final static int BUY_1H_WOOD = 9;
	/** 购买1小时石块 */
	public final static int BUY_1H_STONE = 10;
	/** 购买1小时铁块 */
	public final static int BUY_1H_IRON = 11;
	/** 购买1小时煤炭 */
	public final static int BUY_1H_COAL = 12;
	/** 购买补差 */
	public final static int BUY_SHORTAGE = 13;
	/** 钻石购买建筑 */
	public final static int BUY_CASH_BUILDLING = 16;
	/** 钻石购买装饰 */
	public final static int BUY_CASH_DECORATION = 17;
	/** 钻石购买战舰 */
	public final static int BUY_CASH_SHIP = 18;
	/** 钻石购买道具 */
	public final static int BUY_CASH_ITEM = 19;
	/** 钻石扩充岛屿 */
	public final static int EXPAND_CASH_LAND = 20;
	/** 钻石扩充港口 */
	public final static int EXPAND_CASH_DOCK = 21;
	/** 钻石维修战舰 */
	public final static int HURRY_SHIP_REPAIRE = 22;
	/** 钻石购买钻石防御塔 */
	public final static int BUY_CASH_DEFENCE = 23;

	/** 钻石购买研究 */
	public final static int BUY_CASHRESEARCH = 28;
	/** 购买战舰道具槽 */
	public final static int BUY_SHIPITEMSLOT = 27;
	/** 购买收藏品 */
	public final static int BUY_COLLECTABLE = 29;
	/** 购买特殊道具 */
	public final static int BUY_CASHITEMCRAFT = 31;

	/** 钻石加速建造速度 */
	public final static int HURRY_BUILD = 1;
	/** 钻石加速岛屿扩张速度 */
	public final static int HURRY_EXPANSION_LAND = 2;
	/** 钻石加速港口扩张速度 */
	public final static int HURRY_EXPANSION_DOCK = 3;
	/** 钻石加速木头采集车 */
	public final static int HURRY_LUMBER_PRODUCTION = 4;
	/** 钻石加速石块采集车 */
	public final static int HURRY_CUTSTONE_PRODUCTION = 5;
	/** 钻石加速炼铁厂 */
	public final static int HURRY_REFINEDIRON_PRODUCTION = 6;
	/** 钻石加速燃料池 */
	public final static int HURRY_COAL_PRODUCTION = 7;
	/** 钻石加速物品加工厂 */
	public final static int HURRY_PRODUCT_PRODUCTION = 8;
	/** 钻石加速贸易 */
	public final static int HURRY_TRADE = 15;
	/** 钻石加速战舰建造 */
	public final static int HURRY_SHIPBUILD = 14;
	/** 钻石加速战舰返航 */
	public final static int HURRY_SHIPRETURN = 30;
	/** 钻石加速物品打造 */
	public final static int HURRY_ITEMCRAFT = 32;
	/** 钻石加速战斗广播 */
	public final static int HURRY_BATTLE_BANNER = 25;
	/** 钻石加速远征 */
	public final static int HURRY_CAMPAIGNCD = 26;

	/** 方向:下 */
	public final static int BOTTOM = 1;

	/** 最大金币数量 */
	public final static int MAX_COIN = 99999999;

	/** 库存产物数量上限 */
	public final static int MAX_PRODUCT = 999;

	/** 默认玩家库存上限 */
	public final static int MAX_BACKPACK = 200;

	/** 最大LOAD允许的时间间隔;单位:秒 */
	public final static float MAX_LOADING_DURATION = 4;

	/** 玩家信用度来源 <BR /> 来自系统的增加(非玩家行为引起的) */
	public final static int CREDIT_BY_SYSTEM = 0;
	/** 玩家信用度来源 <BR /> 来自订单的增加 */
	public final static int CREDIT_BY_ORDER = 1;
	/** 玩家信用度来源 <BR /> 来自DING的增加 */
	public final static int CREDIT_BY_DING = 2;
	/** 玩家信用度来源 <BR /> 来自收集的增加 */
	public final static int CREDIT_BY_COLLECTION = 3;
	/** 玩家信用度来源 <BR /> 来自成就的增加 */
	public final static int CREDIT_BY_ACHIEVEMENT = 4;
	/** 玩家信用度来源 <BR /> 来自登录的增加 */
	public final static int CREDIT_BY_DAILYLOGIN = 5;
	/** 玩家信用度来源 <BR /> 来自任务的增加 */
	public final static int CREDIT_BY_QUEST = 6;
	/** 玩家信用度来源 <BR /> 来自分享的增加 */
	public final static int CREDIT_BY_SHARE = 7;

	/** 账号状态 <BR /> 临时用户 */
	public final static int ACCOUNT_TEMP = 0;
	/** 账号状态 <BR /> 注册用户 */
	public final static int ACCOUNT_REGISTER = 1;

	/**
	 * Fixed string constant for the first battle. It sits beside the two dialogue strings below,
	 * which are semicolon-separated lists of number and brace-wrapped key pairs. Because it is a
	 * literal, javac copies it into every class that reads it, so an edit takes effect there only
	 * after that class is recompiled.
	 */
	public final static String FIRST_BATTLE_STRING = "ewogICAgICAiaWQiOiAwLAogICAgICAidHlwZSI6IDEsCiAgICAgICJjcmVhdGV0aW1lIjogIjZcLzlcLzIwMTIgMTI6MzY6NTAgUE0iLAogICAgICAidXBkYXRldGltZSI6ICIiLAogICAgICAicmV0dXJudGltZSI6ICIiLAogICAgICAiY29tcGxldGV0aW1lIjogIiIsCiAgICAgICJzdGF0dXMiOiAzLAogICAgICAidGFyZ2V0IjogMCwKICAgICAgInNoaXBzIjogIiIsCiAgICAgICJmcmllbmRpZCI6ICIwMDAwMDAwMC0wMDAwLTAwMDAtMDAwMC0wMDAwMDAwMDAwMDAiLAogICAgICAiZnJpZW5kbmFtZSI6ICIiLAogICAgICAicmVzdWx0IjogMCwKICAgICAgImF0dGVtcHQiOiAwLAogICAgICAicG9zaXRpb24iOiAxNywKICAgICAgIml0ZW1zIjogIiIsCiAgICAgICJiYXR0bGVpZCI6IDIyMjIyLAogICAgICAicHJvZ3Jlc3MiOiAiZXlKaVlYUjBiR1Z6YUdsd0lqcGJleUp5YjNWdVpDSTZNQ3dpWTI5c0lqb3hMQ0oxYzJWeWMyaHBjR2xrSWpveE1pd2ljbTkzSWpveUxDSnBkR1Z0SWpvZ1czc2lhWFJsYldsa0lqb3hOREF6TURFMExDSnBaQ0k2TVRjc0ltVnhkV2x3SWpveExDSmphR0Z5WjJVaU9qRXdMQ0p5YjNWdVpDSTZNSDFkTENKa1lXMWhaMlZrSWpvd0xDSmtZVzFoWjJVaU9qRTBOQ3dpYzJocGNHbGtJam81TURNd01EVXNJbkpsYzJsemRDSTZPVFkxTENKamNtbDBhV05oYkNJNk56RTBMQ0poY20xdmNpSTZOak1zSW1ocGRIQnZhVzUwSWpvNU1EQjlMQ0I3SW5KdmRXNWtJam93TENKamIyd2lPakVzSW5WelpYSnphR2x3YVdRaU9qRXpMQ0p5YjNjaU9qRXNJbWwwWlcwaU9pQmJleUpwZEdWdGFXUWlPakUwTURNd01UTXNJbWxrSWpveE9Td2laWEYxYVhBaU9qRXNJbU5vWVhKblpTSTZNVEFzSW5KdmRXNWtJam93ZlYwc0ltUmhiV0ZuWldRaU9qQXNJbVJoYldGblpTSTZNakV3TENKemFHbHdhV1FpT2prd05EQXdNU3dpY21WemFYTjBJam80TURVc0ltTnlhWFJwWTJGc0lqbzBPVEFzSW1GeWJXOXlJam8xTVN3aWFHbDBjRzlwYm5RaU9qRXdNREI5TENCN0luSnZkVzVrSWpvd0xDSmpiMndpT2pJc0luVnpaWEp6YUdsd2FXUWlPakUxTENKeWIzY2lPakFzSW1sMFpXMGlPaUJiZXlKcGRHVnRhV1FpT2pFME1ETXdNVFVzSW1sa0lqb3hPQ3dpWlhGMWFYQWlPakVzSW1Ob1lYSm5aU0k2TVRBc0luSnZkVzVrSWpvd2ZWMHNJbVJoYldGblpXUWlPakFzSW1SaGJXRm5aU0k2TVRVd0xDSnphR2x3YVdRaU9qa3dNekF3TkN3aWNtVnphWE4wSWpvME1EVXNJbU55YVhScFkyRnNJam80TVRBc0ltRnliVzl5SWpvMU1Td2lhR2wwY0c5cGJuUWlPamd3TUgwc0lIc2ljbTkxYm1RaU9qQXNJbU52YkNJNk1pd2lkWE5sY25Ob2FYQnBaQ0k2TVRRc0luSnZkeUk2TVN3aWFYUmxiU0k2SUZ0N0ltbDBaVzFwWkNJNk1UUXdNekF4TXl3aWFXUWlPakl3TENKbGNYVnBjQ0k2TVN3aVkyaGhjbWRsSWpveE1Dd2ljbTkxYm1RaU9qQjlYU3dpWkdGdFlXZGxaQ0k2TUN3aVpHRnRZV2RsSWpveU1UQXNJbk5vYVhCcFpDSTZPVEEwTURBeExDSnlaWE5wYzNRaU9qZ3dOU3dpWTNKcGRHbGpZV3dpT2pRNU1Dd2lZWEp0YjNJaU9qVXhMQ0pvYVhSd2IybHVkQ0k2TVRBd01IMHNJSHNpY205MWJtUWlPakFzSW1OdmJDSTZNU3dpZFhObGNuTm9hWEJwWkNJNk1Dd2ljbTkzSWpveUxDSnBkR1Z0SWpwYlhTd2laR0Z0WVdkbFpDSTZNQ3dpWkdGdFlXZGxJam95TUN3aWMyaHBjR2xrSWpvNU1EVXdNRFFzSW5KbGMybHpkQ0k2TVRBc0ltTnlhWFJwWTJGc0lqb3hNQ3dpWVhKdGIzSWlPakV3TENKb2FYUndiMmx1ZENJNk9EQjlMQ0I3SW5KdmRXNWtJam93TENKamIyd2lPaklzSW5WelpYSnphR2x3YVdRaU9qQXNJbkp2ZHlJNk1pd2lhWFJsYlNJNlcxMHNJbVJoYldGblpXUWlPakFzSW1SaGJXRm5aU0k2TWpBc0luTm9hWEJwWkNJNk9UQTFNREExTENKeVpYTnBjM1FpT2pFd0xDSmpjbWwwYVdOaGJDSTZNVEFzSW1GeWJXOXlJam94TUN3aWFHbDBjRzlwYm5RaU9qZ3dmU3dnZXlKeWIzVnVaQ0k2TUN3aVkyOXNJam93TENKMWMyVnljMmhwY0dsa0lqb3dMQ0p5YjNjaU9qRXNJbWwwWlcwaU9sdGRMQ0prWVcxaFoyVmtJam93TENKa1lXMWhaMlVpT2pJd0xDSnphR2x3YVdRaU9qa3dNakF3TVN3aWNtVnphWE4wSWpveE1Dd2lZM0pwZEdsallXd2lPakV3TENKaGNtMXZjaUk2TVRBc0ltaHBkSEJ2YVc1MElqb3hNREI5TENCN0luSnZkVzVrSWpvd0xDSmpiMndpT2pFc0luVnpaWEp6YUdsd2FXUWlPakFzSW5KdmR5STZNU3dpYVhSbGJTSTZXMTBzSW1SaGJXRm5aV1FpT2pBc0ltUmhiV0ZuWlNJNk1qQXNJbk5vYVhCcFpDSTZPVEF6TURBeUxDSnlaWE5wYzNRaU9qRXdMQ0pqY21sMGFXTmhiQ0k2TVRBc0ltRnliVzl5SWpveE1Dd2lhR2wwY0c5cGJuUWlPamd3ZlN3Z2V5SnliM1Z1WkNJNk1Dd2lZMjlzSWpveUxDSjFjMlZ5YzJocGNHbGtJam93TENKeWIzY2lPakVzSW1sMFpXMGlPbHRkTENKa1lXMWhaMlZrSWpvd0xDSmtZVzFoWjJVaU9qSXdMQ0p6YUdsd2FXUWlPamt3TXpBd01pd2ljbVZ6YVhOMElqb3hNQ3dpWTNKcGRHbGpZV3dpT2pFd0xDSmhjbTF2Y2lJNk1UQXNJbWhwZEhCdmFXNTBJam80TUgwc0lIc2ljbTkxYm1RaU9qQXNJbU52YkNJNk15d2lkWE5sY25Ob2FYQnBaQ0k2TUN3aWNtOTNJam94TENKcGRHVnRJanBiWFN3aVpHRnRZV2RsWkNJNk1Dd2laR0Z0WVdkbElqb3lNQ3dpYzJocGNHbGtJam81TURJd01ERXNJbkpsYzJsemRDSTZNVEFzSW1OeWFYUnBZMkZzSWpveE1Dd2lZWEp0YjNJaU9qRXdMQ0pvYVhSd2IybHVkQ0k2T0RCOUxDQjdJbkp2ZFc1a0lqb3dMQ0pqYjJ3aU9qRXNJblZ6WlhKemFHbHdhV1FpT2pBc0luSnZkeUk2TUN3aWFYUmxiU0k2VzEwc0ltUmhiV0ZuWldRaU9qQXNJbVJoYldGblpTSTZNakFzSW5Ob2FYQnBaQ0k2T1RBeE1EQXhMQ0p5WlhOcGMzUWlPakV3TENKamNtbDBhV05oYkNJNk1UQXNJbUZ5Ylc5eUlqb3hNQ3dpYUdsMGNHOXBiblFpT2pVd2ZTd2dleUp5YjNWdVpDSTZNQ3dpWTI5c0lqb3lMQ0oxYzJWeWMyaHBjR2xrSWpvd0xDSnliM2NpT2pBc0ltbDBaVzBpT2x0ZExDSmtZVzFoWjJWa0lqb3dMQ0prWVcxaFoyVWlPakl3TENKemFHbHdhV1FpT2prd01UQXdNaXdpY21WemFYTjBJam94TUN3aVkzSnBkR2xqWVd3aU9qRXdMQ0poY20xdmNpSTZNVEFzSW1ocGRIQnZhVzUwSWpvM01IMWRMQ0p5YjNWdVpDSTZNU3dpWkhKdmNDSTZJaUo5IiwKICAgICAgImZyaWVuZGxldmVsIjogMCwKICAgICAgImZyaWVuZHBob3RvIjogMAogICAgfQ==";
	/** 首场战斗结束对话 */
	public final static String FIRST_BATTLE_END_DOALOG = "800002,{questbrief_1210000d};800001,{questbrief_1210000e};800001,{questbrief_1210000f}";

	/** 首场战斗对话 */
	public final static String FIRST_BATTLE_DIALOG = "800001,{questbrief_1210000a};800002,{questbrief_1210000b};800002,{questbrief_1210000c}";

}
