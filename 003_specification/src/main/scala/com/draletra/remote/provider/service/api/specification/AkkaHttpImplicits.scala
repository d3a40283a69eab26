package com.draletra.remote.provider.service.api.specification

import akka.http.scaladsl.marshalling.{Marshaller, ToEntityMarshaller}
import akka.http.scaladsl.model.{ContentTypes, HttpEntity, MediaTypes}
import akka.http.scaladsl.server.{Directive, Directive0}
import akka.http.scaladsl.server.Directives.{extractMaterializer, extractRequest}
import akka.http.scaladsl.unmarshalling.{FromEntityUnmarshaller, Unmarshaller}
import akka.http.scaladsl.util.FastFuture
import io.circe.{Decoder, Encoder, Json}

/**
 * JSON bodies and string parameters for the routes and clients of every version.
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
}

object AkkaHttpImplicits extends AkkaHttpImplicits

/**
 * The versioned routes also drain the request bodies they do not read; the unversioned routes
 * define their own discardEntity.
 */
trait AkkaHttpRouteImplicits extends AkkaHttpImplicits {
  def discardEntity: Directive0 =
    extractMaterializer.flatMap { implicit mat => extractRequest.flatMap { req => req.discardEntityBytes(); Directive.Empty } }
}
