package com.draletra.remote.provider.service.api.specification

import akka.http.scaladsl.marshalling.{Marshaller, ToEntityMarshaller}
import akka.http.scaladsl.model.{ContentTypes, HttpEntity, MediaTypes}
import akka.http.scaladsl.server.{Directive, Directive0}
import akka.http.scaladsl.server.Directives.{extractMaterializer, extractRequest}
import akka.http.scaladsl.unmarshalling.{FromEntityUnmarshaller, Unmarshaller}
import akka.http.scaladsl.util.FastFuture
import io.circe.{Decoder, Encoder, Json}

/**
 * JSON bodies, string parameters and unread request bodies for the routes and clients of every
 * version.
 */
trait AkkaHttpImplicits {

  /**
   * Every circe-encoded value becomes an application/json entity.
   */
  implicit def jsonEntityMarshaller[A](implicit encoder: Encoder[A]): ToEntityMarshaller[A] =
    Marshaller.withFixedContentType(ContentTypes.`application/json`)(a => HttpEntity(ContentTypes.`application/json`, encoder(a).noSpaces))

  /**
   * Parses an application/json entity; a body that is not JSON fails the future.
   */
  val structuredJsonEntityUnmarshaller: FromEntityUnmarshaller[Json] =
    Unmarshaller.stringUnmarshaller
      .forContentTypes(MediaTypes.`application/json`)
      .flatMap(_ => _ => body => io.circe.parser.parse(body).fold(FastFuture.failed, FastFuture.successful))

  /**
   * A query value is taken as a JSON string as it stands, so "123" stays the text 123.
   */
  val stringyJsonUnmarshaller: Unmarshaller[String, Json] = Unmarshaller.strict(Json.fromString)

  def unmarshallJson[T](implicit decoder: Decoder[T]): Unmarshaller[Json, T] =
    Unmarshaller(_ => json => decoder.decodeJson(json).fold(FastFuture.failed, FastFuture.successful))

  /**
   * Akka HTTP expects every request entity to be either read or discarded, or the connection can
   * stall. The drain runs in the background and its Future is dropped, so routing continues at
   * once. A failed drain never rejects the request.
   */
  def discardEntity: Directive0 = extractMaterializer.flatMap { implicit mat => extractRequest.flatMap { req => req.discardEntityBytes().future; Directive.Empty } }
}

object AkkaHttpImplicits extends AkkaHttpImplicits
