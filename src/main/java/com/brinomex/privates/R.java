package com.brinomex.privates;

public final class R {

    public static final class string {

        public static final int BRINOMEX_PRIVATES_CHANNEL_high = 2131099648;

        public static final int BRINOMEX_PRIVATES_CHANNEL_low = 2131099649;

        public static final int BRINOMEX_PRIVATES_CHANNEL_normal = 2131099650;

        public static final int BRINOMEX_PRIVATES_CHANNEL_silence = 2131099651;

    }
}
