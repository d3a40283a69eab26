/*
 * Builds a typed HTTP client for one GET endpoint that lists an organization's repositories under
 * a troubleshoot path, then decodes the reply according to its status code. A call flows from
 * listOrganizationRepositoriesTroubleshoot through makeRequest, which turns the entity into an
 * HttpRequest, and then to the injected httpClient function. The response status then selects one
 * of three JSON decoders. Results sit in an EitherT: the left side holds either a Throwable or an
 * HttpResponse with an unhandled status, and the right side holds a
 * ListOrganizationRepositoriesTroubleshootResponse case.
 */
package com.draletra.remote.provider.service.api.specification.v2.troubleshoot
import akka.http.scaladsl.model._
import akka.http.scaladsl.marshalling.{Marshal, ToEntityMarshaller}
import akka.http.scaladsl.model.StatusCodes._
import akka.http.scaladsl.model.headers.RawHeader
import akka.http.scaladsl.unmarshalling.{Unmarshal, Unmarshaller}
import akka.stream.Materializer
import cats.data.EitherT
import cats.implicits._
import com.draletra.remote.provider.service.api.specification.v2
import scala.concurrent.{ExecutionContext, Future}
import com.draletra.remote.provider.service.api.specification.v2.definitions
import akka.http.scaladsl.util.FastFuture

/**
 * The httpClient function is the only transport, and every request is handed to it, so callers can
 * supply any HttpRequest => Future[HttpResponse]. The execution context and materializer drive the
 * future mapping and the entity unmarshalling.
 */
class TroubleshootClient(host: String = "http://remote-provider.example")(
    implicit httpClient: HttpRequest => Future[HttpResponse],
    ec: ExecutionContext,
    mat: Materializer
) {
  val basePath: String = "/v2"
  import v2.Implicits._
  import v2.AkkaHttpImplicits._

  /**
   * A marshalling failure becomes Left(Left(throwable)) instead of a failed future, so it reaches
   * callers in the same channel as transport errors. The marshalled entity replaces the caller's
   * value of type T, which in this file's only call is HttpEntity.Empty.
   */
  private[this] def makeRequest[T: ToEntityMarshaller](method: HttpMethod,
                                                        uri: Uri,
                                                        headers: scala.collection.immutable.Seq[HttpHeader],
                                                        entity: T,
                                                        protocol: HttpProtocol): EitherT[Future, Either[Throwable, HttpResponse], HttpRequest] =
    EitherT(Marshal(entity).to[RequestEntity].map[Either[Either[Throwable, HttpResponse], HttpRequest]] { entity =>
      Right(HttpRequest(method = method, uri = uri, headers = headers, entity = entity, protocol = protocol))
    }.recover {
      case t => Left(Left(t))
    })

  import v2.Implicits.JsonDecoders._

  // Each decoder reads the entity as JSON and then decodes it into the response type
  val listOrganizationRepositoriesTroubleshootOKDecoder = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap { implicit ec => implicit mat => json =>
        // A circe decoding failure becomes a failed future, which the recover in the request
        // method then turns into Left(Left(error)).
        io.circe.Decoder[definitions.TroubleshootProviderResponse].decodeJson(json).fold(FastFuture.failed, FastFuture.successful)
      }
  }

  /**
   * Error bodies for 400 and 500 are decoded the same way into definitions.Error; only the case
   * class that wraps the result differs.
   */
  val listOrganizationRepositoriesTroubleshootBadRequestDecoder = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap { implicit ec => implicit mat => json =>
        io.circe.Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful)
      }
  }

  val listOrganizationRepositoriesTroubleshootInternalServerErrorDecoder = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap { implicit ec => implicit mat => json =>
        io.circe.Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful)
      }
  }

  /**
   * limit defaults to Some(100), so the query's limit argument is built from 100 unless the caller
   * passes None. The other optional arguments default to None.
   */
  def listOrganizationRepositoriesTroubleshoot(
      provider: scala.Predef.String,
      remoteOrganizationIdentifier: scala.Predef.String,
      remoteOrganizationName: scala.Predef.String,
      organizationType: Option[scala.Predef.String] = Option.empty,
      search: Option[scala.Predef.String] = Option.empty,
      cursor: Option[scala.Predef.String] = Option.empty,
      limit: Option[Int] = Option(100),
      token: Option[scala.Predef.String] = Option.empty,
      headers: scala.collection.immutable.List[HttpHeader] = Nil
  ): EitherT[Future, Either[Throwable, HttpResponse], ListOrganizationRepositoriesTroubleshootResponse] = {
    // When present, the token is appended after the caller's headers as a raw header named token.
    // A None token adds nothing, and the caller's headers keep their order.
    val allHeaders = headers ++ scala.collection.immutable.List(token.map(x => RawHeader("token", Formatter.show(x)))).flatten
    makeRequest(
      method = HttpMethods.GET,
      uri = Uri(
        s"${host}${basePath}/troubleshoot/${Formatter.addPath(provider)}/organizations/${Formatter.addPath(remoteOrganizationIdentifier)}/${Formatter
          .addPath(remoteOrganizationName)}/repositories?${Formatter.addArg("organizationType", organizationType)}${Formatter
          .addArg("search", search)}${Formatter.addArg("cursor", cursor)}${Formatter.addArg("limit", limit)}"
      ),
      headers = allHeaders,
      entity = HttpEntity.Empty,
      protocol = HttpProtocols.`HTTP/1.1`
    ).flatMap { httpRequest =>
      // Non-fatal transport failures and body-decoding failures both end as Left(Left(e)) through
      // the recover below, so the outer future completes successfully in those cases.
      EitherT(
        httpClient(httpRequest)
          .flatMap(x =>
            x.status match {
              case OK =>
                Unmarshal(x.entity)
                  .to[definitions.TroubleshootProviderResponse](listOrganizationRepositoriesTroubleshootOKDecoder, implicitly, implicitly)
                  .map(value => Right(ListOrganizationRepositoriesTroubleshootResponse.OK(value)))
              case BadRequest =>
                Unmarshal(x.entity)
                  .to[definitions.Error](listOrganizationRepositoriesTroubleshootBadRequestDecoder, implicitly, implicitly)
                  .map(value => Right(ListOrganizationRepositoriesTroubleshootResponse.BadRequest(value)))
              case InternalServerError =>
                Unmarshal(x.entity)
                  .to[definitions.Error](listOrganizationRepositoriesTroubleshootInternalServerErrorDecoder, implicitly, implicitly)
                  .map(value => Right(ListOrganizationRepositoriesTroubleshootResponse.InternalServerError(value)))
              // Only 200, 400 and 500 are decoded. Any other status, such as 404, is returned
              // untouched as Left(Right(response)) so the caller can inspect it.
              case _ => FastFuture.successful(Left(Right(x)))
            }
          )
          .recover {
            case e: Throwable =>
              Left(Left(e))
          }
      )
    }
  }
}

object TroubleshootClient {
  def apply(host: String = "http://remote-provider.example")(implicit httpClient: HttpRequest => Future[HttpResponse],
                                                             ec: ExecutionContext,
                                                             mat: Materializer): TroubleshootClient =
    new TroubleshootClient(host)(httpClient, ec, mat)

  /**
   * Same client as apply, but the transport function is passed as an explicit first argument
   * instead of being resolved implicitly.
   */
  def httpClient(httpClient: HttpRequest => Future[HttpResponse], host: String = "http://remote-provider.example")(
      implicit ec: ExecutionContext,
      mat: Materializer
  ): TroubleshootClient =
    new TroubleshootClient(host)(httpClient, ec, mat)
}

/**
 * fold makes a caller handle each of the three decoded statuses and produce one type A. The match
 * is exhaustive because the class is sealed and its three subclasses are defined in the companion.
 */
sealed abstract class ListOrganizationRepositoriesTroubleshootResponse {
  def fold[A](
      handleOK: definitions.TroubleshootProviderResponse => A,
      handleBadRequest: definitions.Error => A,
      handleInternalServerError: definitions.Error => A
  ): A = this match {
    case x: ListOrganizationRepositoriesTroubleshootResponse.OK =>
      handleOK(x.value)
    case x: ListOrganizationRepositoriesTroubleshootResponse.BadRequest =>
      handleBadRequest(x.value)
    case x: ListOrganizationRepositoriesTroubleshootResponse.InternalServerError =>
      handleInternalServerError(x.value)
  }
}

object ListOrganizationRepositoriesTroubleshootResponse {

  import v2.Implicits._
  import v2.AkkaHttpImplicits._
  import v2.Implicits.JsonDecoders._
  /**
   * Each case wraps the decoded body for one status. 400 and 500 carry the same Error type, so
   * only the case class tells them apart.
   */
  case class OK(value: definitions.TroubleshootProviderResponse) extends ListOrganizationRepositoriesTroubleshootResponse
  case class BadRequest(value: definitions.Error) extends ListOrganizationRepositoriesTroubleshootResponse
  case class InternalServerError(value: definitions.Error) extends ListOrganizationRepositoriesTroubleshootResponse

}
