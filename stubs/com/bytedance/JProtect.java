// Stand-in for MetaSec's JProtect marker annotation.
package com.bytedance;

public @interface JProtect {
}
