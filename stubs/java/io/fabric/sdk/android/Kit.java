// Stand-in for Fabric: a kit that can be passed to Fabric.with; does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
