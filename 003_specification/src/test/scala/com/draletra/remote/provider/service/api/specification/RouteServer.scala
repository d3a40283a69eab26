/*
 * Serves a route on a free local port with its own actor system, and returns each response's
 * status and body for assertions.
 */
package com.draletra.remote.provider.service.api.specification

import akka.actor.ActorSystem
import akka.http.scaladsl.Http
import akka.http.scaladsl.model._
import akka.http.scaladsl.model.headers.RawHeader
import akka.http.scaladsl.server.Route
import akka.http.scaladsl.unmarshalling.Unmarshal
import akka.stream.{ActorMaterializer, Materializer}
import io.circe.Json

import scala.concurrent.{Await, Future}
import scala.concurrent.duration._

/** Binds a route on 127.0.0.1 and sends it plain HTTP requests. */
class RouteServer(route: Materializer => Route) {
  implicit val system: ActorSystem = ActorSystem("route-test")
  implicit val materializer: ActorMaterializer = ActorMaterializer()
  import system.dispatcher
  private def await[T](f: Future[T]): T = Await.result(f, 10.seconds)
  /**
   * Port 0 makes the OS choose the port; request reads it back from the binding.
   */
  private val binding = await(Http().bindAndHandle(route(materializer), "127.0.0.1", 0))

  /** The status and the body, as JSON where it is some. */
  def request(method: HttpMethod, path: String, body: Option[String] = None, token: Option[String] = Some("t")): (StatusCode, Option[Json]) = {
    // No body gives an empty entity; otherwise the text is sent as application/json.
    val entity = body.fold[RequestEntity](HttpEntity.Empty)(HttpEntity(ContentTypes.`application/json`, _))
    // The token travels in a header named "token"; it defaults to "t", and None sends no header.
    val response = await(Http().singleRequest(HttpRequest(method, s"http://127.0.0.1:${binding.localAddress.getPort}$path", token.map(RawHeader("token", _)).toList, entity)))
    // Reads the whole body. Empty text gives None, and so does text that is not JSON.
    val text = await(Unmarshal(response.entity).to[String])
    (response.status, if (text.isEmpty) None else io.circe.parser.parse(text).toOption)
  }

  /**
   * Unbinds, closes pooled connections, then terminates the system, in that order.
   */
  def close(): Unit = await(binding.unbind().flatMap(_ => Http().shutdownAllConnectionPools()).flatMap(_ => system.terminate()))
}

object RouteServer {
  /**
   * Returns None for invalid JSON, so a malformed expectation fails the comparison.
   */
  def json(text: String): Option[Json] = io.circe.parser.parse(text).toOption
}
