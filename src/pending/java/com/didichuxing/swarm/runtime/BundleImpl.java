/*
 * Builds a bundle from a JSON manifest read off a stream, exposing its symbolic name, version and
 * OSGi-style headers, and starts it by instantiating the manifest's activator class. The
 * constructor parses the manifest first. install then registers the bundle in the framework's id,
 * location and symbolic-name lookups. start routes through active, which loads the activator,
 * injects this bundle when the activator is a SwarmPlugin and calls its start with the bundle
 * context.
 */
package com.didichuxing.swarm.runtime;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Version;

class BundleImpl extends AbstractBundle {

    private final String mSymbolicName;

    private final Version mVersion;

    /**
     * The same Gson instance reads the manifest and writes the dependencies header back out as
     * JSON.
     */
    private final Gson mGson = new GsonBuilder().create();

    private BundleManifest mManifest = null;

    public BundleImpl(final Swarm framework, final BundleContext context, final long id,
                      final String location, final InputStream in) {

        super(framework, id, location);

        try {
            // Only IncompatibleClassChangeError is caught here, so Gson's runtime parse or IO
            // exceptions propagate out of the constructor.
            mManifest = mGson.fromJson(new InputStreamReader(in), BundleManifest.class);
        } catch (IncompatibleClassChangeError err) {
            err.printStackTrace();
        }

        // Gson yields null for an empty stream, so a default manifest keeps the getters below from
        // dereferencing null.
        if (null == mManifest) {
            mManifest = new BundleManifest();
        }

        mSymbolicName = mManifest.getSymbolicName();
        mVersion = new Version(mManifest.getVersion());

        // Only fields the manifest actually sets become headers, keyed by the standard OSGi
        // manifest header names.
        if (null != mManifest.getName()) {
            mHeaders.put("Bundle-Name", mManifest.getName());
        }

        if (null != mManifest.getSymbolicName()) {
            mHeaders.put("Bundle-SymbolicName", mManifest.getSymbolicName());
        }

        if (null != mManifest.getDescription()) {
            mHeaders.put("Bundle-Description", mManifest.getDescription());
        }

        if (null != mManifest.getActivator()) {
            mHeaders.put("Bundle-Activator", mManifest.getActivator());
        }

        if (null != mManifest.getVersion()) {
            mHeaders.put("Bundle-Version", mManifest.getVersion());
        }

        if (null != mManifest.getVendor()) {
            mHeaders.put("Bundle-Vendor", mManifest.getVendor());
        }

        final Map<String, String> dependencies = mManifest.getDependencies();
        if (null != dependencies) {
            // The whole dependency map is stored as one JSON string, e.g. {"a":"1.0"}.
            mHeaders.put("Bundle-Dependency", mGson.toJson(dependencies));
        }
    }

    @Override
    public String getSymbolicName() {
        return mSymbolicName;
    }

    @Override
    public Version getVersion() {
        return mVersion;
    }

    @Override
    public void start(final int options) throws BundleException {
        active(options);
    }

    @Override
    public void start() throws BundleException {
        start(0);
    }

    @Override
    public void stop() throws BundleException {
        stop(0);
    }

    @Override
    public void stop(final int options) throws BundleException {

    }

    @Override
    public void update() throws BundleException {

    }

    @Override
    public void update(final InputStream in) throws BundleException {

    }

    @Override
    public void uninstall() throws BundleException {

    }

    void active(final int options) throws BundleException {

        // starting
        mState = 8;

        // The values 8 and 32 assigned to mState match the OSGi Bundle STARTING and ACTIVE state
        // constants.
        final String activator = mManifest.getActivator();
        try {
            final Class<?> clz = loadClass(activator);
            // newInstance needs a public no-argument constructor. Any reflection, cast or
            // activator start failure is wrapped below as an ACTIVATOR_ERROR bundle exception.
            final Object clzObj = clz.newInstance();
            final BundleActivator swarmPlugin = (BundleActivator) clzObj;
            // 完成框架注入
            if (swarmPlugin instanceof SwarmPlugin) {
                ((SwarmPlugin) swarmPlugin).setBundle(this);
            }
            // 运行插件中的 start
            swarmPlugin.start(mContext);
            // active
            mState = 32;
        } catch (Exception cause) {
            throw new BundleException("Error starting bundle "
                                              + this.toString(),
                                      BundleException.ACTIVATOR_ERROR,
                                      cause);
        }
    }

    void install() throws BundleException {
        // Registers the bundle under all three keys so it can be found by id, location or symbolic
        // name.
        mFramework.mIdToBundle.put(getBundleId(), this);
        mFramework.mLocationToBundle.put(getLocation(), this);
        mFramework.mSymbolicNameToBundle.insert(getSymbolicName(), this);
    }

}
