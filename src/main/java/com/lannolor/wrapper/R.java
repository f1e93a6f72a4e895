package com.lannolor.wrapper;

public final class R {
	public static final class attr {
	}

	public static final class raw {

		public static final int strings_ar = 0x7f020000;

		public static final int strings_de = 0x7f020001;

		public static final int strings_en = 0x7f020002;

		public static final int strings_es = 0x7f020003;

		public static final int strings_fr = 0x7f020004;

		public static final int strings_id = 0x7f020005;

		public static final int strings_it = 0x7f020006;

		public static final int strings_ms = 0x7f020007;

		public static final int strings_nl = 0x7f020008;

		public static final int strings_pl = 0x7f020009;

		public static final int strings_pt = 0x7f02000a;
		public static final int strings_ru = 0x7f02000b;
		public static final int strings_th = 0x7f02000c;
		public static final int strings_vi = 0x7f02000d;
	}
}
