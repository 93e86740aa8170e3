/*
 * Checks that the driver worker fetches a match's driver from the URL carried in an ongoing ride
 * and turns the JSON answer into a Driver. A JDK HttpServer on a free loopback port stands in for
 * the API host. Its handler records the request line it gets and answers one fixed driver record.
 * The ride's driverUrl is built from that same host, and the finally block stops the server even
 * when an assertion fails.
 */
package com.quavaro.data;

import com.quavaro.app.services.workers.DriverWorker;
import com.google.gson.Gson;
import com.quavaro.data.model.Driver;
import com.quavaro.data.model.ride.OngoingRide;
import com.quavaro.data.network.api.ApiClient;
import com.quavaro.data.network.api.DriverApi;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LegacyApiTest {

    @Test
    public void matchedDriverIsAskedFromItsUrlAndParsed() throws Exception {
        // A local server in place of the API host: it answers the driver URL of a match.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array lets the handler lambda, which runs on the server's thread, hand
        // back the method and path it saw.
        final String[] asked = new String[1];
        server.createContext("/", exchange -> {
            asked[0] = exchange.getRequestMethod() + " " + exchange.getRequestURI();
            byte[] body = "{\"fullName\":\"Ana Souza\",\"carModel\":\"Onix\",\"carPlate\":\"ABC-1234\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length given must equal the bytes written because it sets Content-Length;
            // closing the exchange ends the response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Port 0 in create let the system pick a free port; it is read back here so the client
            // and driverUrl share one base.
            String host = "http://127.0.0.1:" + server.getAddress().getPort();
            DriverApi api = new ApiClient(host, new Gson()).create(DriverApi.class);
            // As the ride service does: the ongoing ride's match gives the driver's URL.
            OngoingRide ride = new Gson().fromJson("{\"id\":9,\"currentMatch\":{\"driverUrl\":\"" + host + "/v1/drivers/55\"}}", OngoingRide.class);
            DriverWorker worker = new DriverWorker(api);
            worker.start(ride);
            // toBlocking().first() blocks until the stream gives its first Driver, so asked[0] is
            // set before the assertions run.
            Driver driver = worker.stream().toBlocking().first();
            worker.unsubscribe();
            // The path is taken unchanged from driverUrl, not built from the ride id 9.
            assertEquals("GET /v1/drivers/55", asked[0]);
            assertEquals("Ana Souza, Onix, ABC-1234", driver.getFullName() + ", " + driver.getCarModel() + ", " + driver.getCarPlate());
        } finally {
            server.stop(0);
        }
    }
}
