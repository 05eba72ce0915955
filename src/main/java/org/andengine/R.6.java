package org.andengine;

public final class R {
	public static final class string {
		public static final int building_name_101001=0x7f0500b9;

		public static final int building_name_101002=0x7f0500ba;

		public static final int building_name_101004=0x7f0500bb;

		public static final int building_name_102001=0x7f0500bc;

		public static final int building_name_102002=0x7f0500bd;

		public static final int building_name_102003=0x7f0500be;

		public static final int building_name_102004=0x7f0500bf;

		public static final int building_name_102005=0x7f0500c0;

		public static final int building_name_102006=0x7f0500c1;

		public static final int building_name_102007=0x7f0500c2;

		public static final int building_name_102008=0x7f0500c3;

		public static final int building_name_103001=0x7f0500c4;

		public static final int building_name_103002=0x7f0500c5;

		public static final int building_name_103003=0x7f0500c6;

		public static final int building_name_103004=0x7f0500c7;

		public static final int building_name_104001=0x7f0500c8;

		public static final int building_name_104002=0x7f0500c9;

		public static final int building_name_104003=0x7f0500ca;

		public static final int building_name_105001=0x7f0500cb;

		public static final int building_name_105002=0x7f0500cc;

		public static final int building_name_105003=0x7f0500cd;

		public static final int building_name_105004=0x7f0500ce;

		public static final int building_name_105005=0x7f0500cf;

		public static final int building_name_105006=0x7f0500d0;

		public static final int building_name_105007=0x7f0500d1;

		public static final int building_name_105008=0x7f0500d2;

		public static final int building_name_105009=0x7f0500d3;

		public static final int building_name_105010=0x7f0500d4;

		public static final int building_name_105011=0x7f0500d5;

		public static final int building_name_105012=0x7f0500d6;

		public static final int building_name_105013=0x7f0500d7;

		public static final int building_name_105014=0x7f0500d8;

		public static final int building_name_105015=0x7f0500d9;

		public static final int building_name_105016=0x7f0500da;

		public static final int building_name_105017=0x7f0500db;

		public static final int building_name_105018=0x7f0500dc;

		public static final int building_name_105019=0x7f0500dd;

		public static final int building_name_105020=0x7f0500de;

		public static final int building_name_105021=0x7f0500df;

		public static final int building_name_105022=0x7f0500e0;

		public static final int building_name_105023=0x7f0500e1;

		public static final int building_name_105024=0x7f0500e2;

		public static final int building_name_105025=0x7f0500e3;

		public static final int building_name_105026=0x7f0500e4;

		public static final int building_name_105027=0x7f0500e5;

		public static final int building_name_106001=0x7f0500e6;

		public static final int building_name_106002=0x7f0500e7;

		public static final int building_name_106003=0x7f0500e8;

		public static final int building_name_106004=0x7f0500e9;

		public static final int building_name_106005=0x7f0500ea;

		public static final int building_name_106006=0x7f0500eb;

		public static final int building_name_106007=0x7f0500ec;

		public static final int building_name_107001=0x7f0500ed;

		public static final int building_name_107002=0x7f0500ee;

		public static final int building_name_107003=0x7f0500ef;

		public static final int building_name_107004=0x7f0500f0;

		public static final int building_name_107005=0x7f0500f1;

		public static final int building_details_107005=0x7f0500ad;

		public static final int building_name_108001=0x7f0500f2;

		public static final int building_name_108002=0x7f0500f3;

		public static final int building_name_108003=0x7f0500f4;

		public static final int building_details_108001=0x7f0500ae;

		public static final int building_details_108002=0x7f0500af;

		public static final int building_details_108003=0x7f0500b0;

		public static final int building_name_109001=0x7f0500f5;

		public static final int building_details_109001=0x7f0500b1;

		public static final int building_name_110001=0x7f0500f6;

		public static final int building_name_110002=0x7f0500f7;

		public static final int building_details_110001=0x7f0500b2;

		public static final int building_details_110002=0x7f0500b3;

		public static final int building_name_111001=0x7f0500f8;

		public static final int building_details_111001=0x7f0500b4;

		public static final int building_name_113001=0x7f0500f9;

		public static final int building_name_113002=0x7f0500fa;

		public static final int building_details_113001=0x7f0500b5;

		public static final int building_details_113002=0x7f0500b6;

		public static final int building_name_115001=0x7f0500fb;

		public static final int building_name_115002=0x7f0500fc;

		public static final int building_details_115001=0x7f0500b7;

		public static final int building_details_115002=0x7f0500b8;

		public static final int error_1000=0x7f050184;

		public static final int error_1100=0x7f050185;

		public static final int error_1102=0x7f050166;

		public static final int error_1101=0x7f050165;

		public static final int error_1104=0x7f050167;

		public static final int error_2000=0x7f050193;

		public static final int error_2001=0x7f050168;

		public static final int error_2002=0x7f050169;

		public static final int error_2004=0x7f050186;

		public static final int error_2005=0x7f050187;

		public static final int error_2050=0x7f050188;

		public static final int error_2051=0x7f050189;

		public static final int error_2100=0x7f05016a;

		public static final int error_2101=0x7f05016b;

		public static final int error_2102=0x7f050195;

		public static final int error_3001=0x7f05016c;

		public static final int error_3002=0x7f05016d;

		public static final int error_3003=0x7f05016e;

		public static final int error_3004=0x7f05016f;

		public static final int error_3005=0x7f050170;

		public static final int error_3030=0x7f050171;

		public static final int error_3031=0x7f05018a;

		public static final int error_3060=0x7f050172;

		public static final int error_3061=0x7f050173;

		public static final int error_3062=0x7f050174;

		public static final int error_3063=0x7f050175;

		public static final int error_3064=0x7f050176;

		public static final int error_3090=0x7f050177;

		public static final int error_3091=0x7f050178;

		public static final int error_3120=0x7f050179;

		public static final int error_3121=0x7f05017a;

		public static final int error_3122=0x7f05017b;

		public static final int error_3123=0x7f05017c;

		public static final int error_3124=0x7f05017d;

		public static final int error_3125=0x7f05017e;

		public static final int error_3126=0x7f05017f;

		public static final int error_3127=0x7f050180;

		public static final int error_3128=0x7f050181;

		public static final int error_3129=0x7f050194;

		public static final int error_3150=0x7f050182;

		public static final int error_3151=0x7f050183;

		public static final int error_401=0x7f05018f;

		public static final int error_500=0x7f050191;

		public static final int error_501=0x7f050190;

		public static final int error_896=0x7f050196;

		public static final int error_897=0x7f05018e;

		public static final int error_898=0x7f05018d;

		public static final int error_899=0x7f05018c;

		public static final int error_999=0x7f05018b;

		public static final int error_0=0x7f050192;

		public static final int expansion_name_801001=0x7f0501dc;

		public static final int expansion_name_801002=0x7f0501dd;

		public static final int expansion_name_801003=0x7f0501de;

		public static final int expansion_name_801004=0x7f0501df;

		public static final int expansion_name_801005=0x7f0501e0;

		public static final int expansion_name_801006=0x7f0501e1;

		public static final int expansion_name_801007=0x7f0501e2;

		public static final int expansion_name_801008=0x7f0501e3;

		public static final int expansion_name_801009=0x7f0501e4;

		public static final int expansion_name_801010=0x7f0501e5;

		public static final int expansion_name_801011=0x7f0501e6;

		public static final int expansion_name_801012=0x7f0501e7;

		public static final int expansion_name_801013=0x7f0501e8;

		public static final int expansion_name_801014=0x7f0501e9;

		public static final int expansion_name_801015=0x7f0501ea;

		public static final int expansion_name_801016=0x7f0501eb;

		public static final int expansion_name_801017=0x7f0501ec;

		public static final int expansion_name_801018=0x7f0501ed;

		public static final int expansion_name_801019=0x7f0501ee;

		public static final int expansion_name_801020=0x7f0501ef;

		public static final int expansion_name_801021=0x7f0501f0;

		public static final int expansion_name_801022=0x7f0501f1;

		public static final int expansion_name_801023=0x7f0501f2;

		public static final int expansion_name_801024=0x7f0501f3;

		public static final int expansion_name_801025=0x7f0501f4;

		public static final int expansion_name_801026=0x7f0501f5;

		public static final int expansion_name_801027=0x7f0501f6;

		public static final int expansion_name_801028=0x7f0501f7;

		public static final int expansion_name_801029=0x7f0501f8;

		public static final int expansion_name_801030=0x7f0501f9;

		public static final int expansion_name_801031=0x7f0501fa;

		public static final int expansion_name_801032=0x7f0501fb;

		public static final int expansion_name_801033=0x7f0501fc;

		public static final int expansion_name_801034=0x7f0501fd;

		public static final int expansion_name_801035=0x7f0501fe;

		public static final int expansion_name_801036=0x7f0501ff;

		public static final int expansion_name_801037=0x7f050200;

		public static final int expansion_name_801038=0x7f050201;

		public static final int expansion_name_801039=0x7f050202;

		public static final int expansion_name_801040=0x7f050203;

		public static final int expansion_name_802001=0x7f050204;

		public static final int expansion_name_802002=0x7f050205;

		public static final int expansion_name_802003=0x7f050206;

		public static final int expansion_name_802004=0x7f050207;

		public static final int expansion_name_802005=0x7f050208;

		public static final int expansion_name_802006=0x7f050209;

		public static final int expansion_name_802007=0x7f05020a;

		public static final int expansion_name_802008=0x7f05020b;

		public static final int expansion_name_802009=0x7f05020c;

		public static final int expansion_name_802010=0x7f05020d;

		public static final int expansion_name_802011=0x7f05020e;

		public static final int expansion_name_802012=0x7f05020f;

		public static final int expansion_name_802013=0x7f050210;

		public static final int expansion_name_802014=0x7f050211;

		public static final int expansion_name_802015=0x7f050212;

		public static final int expansion_name_802016=0x7f050213;

		public static final int expansion_name_802017=0x7f050214;

		public static final int expansion_name_802018=0x7f050215;

		public static final int expansion_name_802019=0x7f050216;

		public static final int expansion_name_802020=0x7f050217;

		public static final int expansion_name_802021=0x7f050218;

		public static final int expansion_name_802022=0x7f050219;

		public static final int expansion_name_802023=0x7f05021a;

		public static final int expansion_name_802024=0x7f05021b;

		public static final int expansion_details_801001=0x7f05019c;

		public static final int expansion_details_801002=0x7f05019d;

		public static final int expansion_details_801003=0x7f05019e;

		public static final int expansion_details_801004=0x7f05019f;

		public static final int expansion_details_801005=0x7f0501a0;

		public static final int expansion_details_801006=0x7f0501a1;

		public static final int expansion_details_801007=0x7f0501a2;

		public static final int expansion_details_801008=0x7f0501a3;

		public static final int expansion_details_801009=0x7f0501a4;

		public static final int expansion_details_801010=0x7f0501a5;

		public static final int expansion_details_801011=0x7f0501a6;

		public static final int expansion_details_801012=0x7f0501a7;

		public static final int expansion_details_801013=0x7f0501a8;

		public static final int expansion_details_801014=0x7f0501a9;

		public static final int expansion_details_801015=0x7f0501aa;

		public static final int expansion_details_801016=0x7f0501ab;

		public static final int expansion_details_801017=0x7f0501ac;

		public static final int expansion_details_801018=0x7f0501ad;

		public static final int expansion_details_801019=0x7f0501ae;

		public static final int expansion_details_801020=0x7f0501af;

		public static final int expansion_details_801021=0x7f0501b0;

		public static final int expansion_details_801022=0x7f0501b1;

		public static final int expansion_details_801023=0x7f0501b2;

		public static final int expansion_details_801024=0x7f0501b3;

		public static final int expansion_details_801025=0x7f0501b4;

		public static final int expansion_details_801026=0x7f0501b5;

		public static final int expansion_details_801027=0x7f0501b6;

		public static final int expansion_details_801028=0x7f0501b7;

		public static final int expansion_details_801029=0x7f0501b8;

		public static final int expansion_details_801030=0x7f0501b9;

		public static final int expansion_details_801031=0x7f0501ba;

		public static final int expansion_details_801032=0x7f0501bb;

		public static final int expansion_details_801033=0x7f0501bc;

		public static final int expansion_details_801034=0x7f0501bd;

		public static final int expansion_details_801035=0x7f0501be;

		public static final int expansion_details_801036=0x7f0501bf;

		public static final int expansion_details_801037=0x7f0501c0;

		public static final int expansion_details_801038=0x7f0501c1;

		public static final int expansion_details_801039=0x7f0501c2;

		public static final int expansion_details_801040=0x7f0501c3;

		public static final int expansion_details_802001=0x7f0501c4;

		public static final int expansion_details_802002=0x7f0501c5;

		public static final int expansion_details_802003=0x7f0501c6;

		public static final int expansion_details_802004=0x7f0501c7;

		public static final int expansion_details_802005=0x7f0501c8;

		public static final int expansion_details_802006=0x7f0501c9;

		public static final int expansion_details_802007=0x7f0501ca;

		public static final int expansion_details_802008=0x7f0501cb;

		public static final int expansion_details_802009=0x7f0501cc;

		public static final int expansion_details_802010=0x7f0501cd;

		public static final int expansion_details_802011=0x7f0501ce;

		public static final int expansion_details_802012=0x7f0501cf;

		public static final int expansion_details_802013=0x7f0501d0;

		public static final int expansion_details_802014=0x7f0501d1;

		public static final int expansion_details_802015=0x7f0501d2;

		public static final int expansion_details_802016=0x7f0501d3;

		public static final int expansion_details_802017=0x7f0501d4;

		public static final int expansion_details_802018=0x7f0501d5;

		public static final int expansion_details_802019=0x7f0501d6;

		public static final int expansion_details_802020=0x7f0501d7;

		public static final int expansion_details_802021=0x7f0501d8;

		public static final int expansion_details_802022=0x7f0501d9;

		public static final int expansion_details_802023=0x7f0501da;

		public static final int expansion_details_802024=0x7f0501db;

		public static final int faction_name_310001=0x7f050221;

		public static final int faction_name_310002=0x7f050222;

		public static final int faction_name_310003=0x7f050223;

		public static final int faction_name_310004=0x7f050224;

		public static final int faction_name_310005=0x7f050225;

		public static final int faction_details_310001=0x7f05021c;

		public static final int faction_details_310002=0x7f05021d;

		public static final int faction_details_310003=0x7f05021e;

		public static final int faction_details_310004=0x7f05021f;

		public static final int faction_details_310005=0x7f050220;

		public static final int collection_details_1500001=0x7f050141;

		public static final int collection_details_1500002=0x7f050142;

		public static final int collection_details_1500003=0x7f050143;

		public static final int collection_details_1500004=0x7f050144;

		public static final int collection_details_1500005=0x7f050145;

		public static final int collection_details_1500006=0x7f050146;

		public static final int collection_details_1500007=0x7f050147;

		public static final int collection_details_1500008=0x7f050148;

		public static final int collection_details_1500009=0x7f050149;

		public static final int collection_details_1500010=0x7f05014a;

		public static final int collection_details_1500011=0x7f05014b;

		public static final int collection_details_1500012=0x7f05014c;

		public static final int item_details_1401001=0x7f050226;

		public static final int item_details_1401002=0x7f050227;

		public static final int item_details_1401003=0x7f050228;

		public static final int item_details_1401004=0x7f050229;

		public static final int item_details_1401005=0x7f05022a;

		public static final int item_details_1401006=0x7f05022b;

		public static final int item_details_1401007=0x7f05022c;

		public static final int item_details_1401008=0x7f05022d;

		public static final int item_details_1401009=0x7f05022e;

		public static final int item_details_1401010=0x7f05022f;

		public static final int item_details_1401011=0x7f050230;

		public static final int item_details_1401012=0x7f050231;

		public static final int item_details_1401013=0x7f050232;

		public static final int item_details_1401014=0x7f050233;

		public static final int item_details_1401015=0x7f050234;

		public static final int item_details_1401016=0x7f050235;

		public static final int item_details_1401017=0x7f050236;

		public static final int item_details_1401018=0x7f050237;

		public static final int item_details_1401019=0x7f050238;

		public static final int item_details_1401020=0x7f050239;

		public static final int campaign_name_710001=0x7f050101;

		public static final int campaign_name_710002=0x7f050102;

		public static final int campaign_name_710003=0x7f050103;

		public static final int campaign_name_710004=0x7f050104;

		public static final int campaign_details_710001=0x7f0500fd;

		public static final int campaign_details_710002=0x7f0500fe;

		public static final int campaign_details_710003=0x7f0500ff;

		public static final int campaign_details_710004=0x7f050100;

		public static final int collectable_name_1501001=0x7f050105;

		public static final int collectable_name_1501002=0x7f050106;

		public static final int collectable_name_1501003=0x7f050107;

		public static final int collectable_name_1501004=0x7f050108;

		public static final int collectable_name_1501005=0x7f050109;

		public static final int collectable_name_1501006=0x7f05010a;

		public static final int collectable_name_1501007=0x7f05010b;

		public static final int collectable_name_1501008=0x7f05010c;

		public static final int collectable_name_1501009=0x7f05010d;

		public static final int collectable_name_1501010=0x7f05010e;

		public static final int collectable_name_1501011=0x7f05010f;

		public static final int collectable_name_1501012=0x7f050110;

		public static final int collectable_name_1501013=0x7f050111;

		public static final int collectable_name_1501014=0x7f050112;

		public static final int collectable_name_1501015=0x7f050113;

		public static final int collectable_name_1501016=0x7f050114;

		public static final int collectable_name_1501017=0x7f050115;

		public static final int collectable_name_1501018=0x7f050116;

		public static final int collectable_name_1501019=0x7f050117;

		public static final int collectable_name_1501020=0x7f050118;

		public static final int collectable_name_1501021=0x7f050119;

		public static final int collectable_name_1501022=0x7f05011a;

		public static final int collectable_name_1501023=0x7f05011b;

		public static final int collectable_name_1501024=0x7f05011c;

		public static final int collectable_name_1501025=0x7f05011d;

		public static final int collectable_name_1501026=0x7f05011e;

		public static final int collectable_name_1501027=0x7f05011f;

		public static final int collectable_name_1501028=0x7f050120;

		public static final int collectable_name_1501029=0x7f050121;

		public static final int collectable_name_1501030=0x7f050122;

		public static final int collectable_name_1501031=0x7f050123;

		public static final int collectable_name_1501032=0x7f050124;

		public static final int collectable_name_1501033=0x7f050125;

		public static final int collectable_name_1501034=0x7f050126;

		public static final int collectable_name_1501035=0x7f050127;

		public static final int collectable_name_1501036=0x7f050128;

		public static final int collectable_name_1501037=0x7f050129;

		public static final int collectable_name_1501038=0x7f05012a;

		public static final int collectable_name_1501039=0x7f05012b;

		public static final int collectable_name_1501040=0x7f05012c;

		public static final int collectable_name_1502001=0x7f05012d;

		public static final int collectable_name_1502002=0x7f05012e;

		public static final int collectable_name_1502003=0x7f05012f;

		public static final int collectable_name_1502004=0x7f050130;

		public static final int collectable_name_1502005=0x7f050131;

		public static final int collectable_name_1502006=0x7f050132;

		public static final int collectable_name_1502007=0x7f050133;

		public static final int collectable_name_1502008=0x7f050134;

		public static final int collectable_name_1502009=0x7f050135;

		public static final int collectable_name_1502010=0x7f050136;

		public static final int collectable_name_1502011=0x7f050137;

		public static final int collectable_name_1502012=0x7f050138;

		public static final int collectable_name_1502013=0x7f050139;

		public static final int collectable_name_1502014=0x7f05013a;

		public static final int collectable_name_1502015=0x7f05013b;

		public static final int collectable_name_1502016=0x7f05013c;

		public static final int collectable_name_1502017=0x7f05013d;

		public static final int collectable_name_1502018=0x7f05013e;

		public static final int collectable_name_1502019=0x7f05013f;

		public static final int collectable_name_1502020=0x7f050140;

		public static final int decoration_details_402001=0x7f05014d;

		public static final int decoration_details_402002=0x7f05014e;

		public static final int decoration_details_402003=0x7f05014f;

		public static final int decoration_details_402004=0x7f050150;

		public static final int decoration_details_402005=0x7f050151;

		public static final int decoration_details_402006=0x7f050152;

		public static final int decoration_details_402007=0x7f050153;

		public static final int decoration_details_402008=0x7f050154;

		public static final int decoration_details_402009=0x7f050155;

		public static final int decoration_details_402010=0x7f050156;

		public static final int decoration_details_402011=0x7f050157;

		public static final int decoration_details_402012=0x7f050158;

		public static final int decoration_name_402001=0x7f050159;

		public static final int decoration_name_402002=0x7f05015a;

		public static final int decoration_name_402003=0x7f05015b;

		public static final int decoration_name_402004=0x7f05015c;

		public static final int decoration_name_402005=0x7f05015d;

		public static final int decoration_name_402006=0x7f05015e;

		public static final int decoration_name_402007=0x7f05015f;

		public static final int decoration_name_402008=0x7f050160;

		public static final int decoration_name_402009=0x7f050161;

		public static final int decoration_name_402010=0x7f050162;

		public static final int decoration_name_402011=0x7f050163;

		public static final int decoration_name_402012=0x7f050164;

		public static final int check_sign_failed=0x7f05004e;

		public static final int confirm_install_hint=0x7f05004a;

		public static final int confirm_install=0x7f05004b;

		public static final int forget_password_send=0x7f0502b7;

		public static final int change_account_sso=0x7f0502b4;

		public static final int forget_password_gohelp=0x7f0502b8;

		public static final int forget_password_phone_hint=0x7f0502b9;

		public static final int dialog_tittle=0x7f0502a4;

		public static final int cancel=0x7f0502bd;

		public static final int download_complete_msg=0x7f0502a6;

		public static final int download_failed_msg=0x7f0502a7;
	}
}
