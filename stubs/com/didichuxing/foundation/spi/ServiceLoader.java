// Stand-in for the maker's service-provider loader: reads the plain index META-INF/service-index/<service FQN>.
package com.didichuxing.foundation.spi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the providers of a service type. The original build generated an index from
 * {@code @ServiceProvider}; here the index is a resource file per service type,
 * {@code META-INF/service-index/<service binary name>}, one provider a line:
 * {@code implClass[,alias]}. Blank lines and lines starting with '#' are skipped.
 * Each provider is made with its no-arg constructor, a new instance per load.
 */
public final class ServiceLoader<S> implements Iterable<S> {
    static final String INDEX_DIR = "META-INF/service-index/";

    private final List<S> providers;

    private ServiceLoader(List<S> providers) {
        this.providers = providers;
    }

    /** All providers of the type, whatever their alias, in index order. */
    public static <S> ServiceLoader<S> load(Class<S> service) {
        return new ServiceLoader<>(instantiate(service, null));
    }

    /** The providers of the type registered under the alias. */
    public static <S> ServiceLoader<S> load(Class<S> service, String alias) {
        return new ServiceLoader<>(instantiate(service, alias == null ? "" : alias));
    }

    /** The first provider, or null when there is none. */
    public S get() {
        return providers.isEmpty() ? null : providers.get(0);
    }

    @Override
    public Iterator<S> iterator() {
        return Collections.unmodifiableList(providers).iterator();
    }

    private static <S> List<S> instantiate(Class<S> service, String alias) {
        List<S> result = new ArrayList<>();
        for (String[] entry : readIndex(service)) {
            if (alias != null && !alias.equals(entry[1])) {
                continue;
            }
            try {
                Class<?> impl = Class.forName(entry[0], true, classLoader());
                result.add(service.cast(impl.getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("Bad service-index entry for "
                        + service.getName() + ": " + entry[0], e);
            }
        }
        return result;
    }

    /** Lines of every index file for the type, each as {className, alias}, without repeats. */
    private static List<String[]> readIndex(Class<?> service) {
        Set<String> seen = new LinkedHashSet<>();
        List<String[]> entries = new ArrayList<>();
        for (String line : indexLines(INDEX_DIR + service.getName())) {
            if (!seen.add(line)) {
                continue;
            }
            int comma = line.indexOf(',');
            String className = comma < 0 ? line : line.substring(0, comma).trim();
            String alias = comma < 0 ? "" : line.substring(comma + 1).trim();
            entries.add(new String[] {className, alias});
        }
        return entries;
    }

    /**
     * The lines of every resource of that name on the class path, trimmed, without blank lines and
     * '#' comments. The plain index files that stand for the original build's generated indexes
     * (services, routes, components, handlers) are all read through here.
     */
    public static List<String> indexLines(String resource) {
        List<String> lines = new ArrayList<>();
        try {
            Enumeration<URL> urls = classLoader().getResources(resource);
            while (urls.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                        urls.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (!line.isEmpty() && !line.startsWith("#")) {
                            lines.add(line);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
        return lines;
    }

    private static ClassLoader classLoader() {
        ClassLoader loader = ServiceLoader.class.getClassLoader();
        return loader != null ? loader : ClassLoader.getSystemClassLoader();
    }
}
