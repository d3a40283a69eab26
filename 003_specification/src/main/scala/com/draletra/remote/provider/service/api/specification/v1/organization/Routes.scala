/*
 * Serves the organization endpoints of a remote-provider API over Akka HTTP and defines the
 * handler contract behind them. `routes` matches each request by method and path, pulls out path
 * segments, the `token` header, query parameters or a JSON body, and calls the matching
 * `OrganizationHandler` method. Each call passes in the companion object of that endpoint's sealed
 * response family as `respond`. The handler returns a `Future` of one of those response values.
 * `complete` then finds the family's implicit `ToResponseMarshaller`, which turns the value into
 * an `HttpResponse` carrying its fixed status code and, where there is one, a marshalled body.
 */
package com.draletra.remote.provider.service.api.specification.v1.organization
import akka.http.scaladsl.marshalling._
import com.draletra.remote.provider.service.api.specification.v1.AkkaHttpImplicits._

import akka.http.scaladsl.model._
import akka.http.scaladsl.server._
import akka.http.scaladsl.server.Directives._
import akka.http.scaladsl.unmarshalling._
import akka.http.scaladsl.util.FastFuture
import akka.stream.Materializer
import io.circe._
import scala.concurrent.ExecutionContext
import scala.concurrent.Future

object OrganizationResource {

  /**
   * Each subclass fixes its own status code through this constructor parameter, so a handler picks
   * a status only by picking a variant. `sealed` keeps the match in `cleanCacheTR` checked for
   * exhaustiveness against these three variants.
   */
  sealed abstract class cleanCacheResponse(val statusCode: StatusCode)
  /**
   * A case object because a 200 here carries no body, so one shared instance is enough.
   */
  case object cleanCacheResponseOK extends cleanCacheResponse(StatusCodes.OK)
  case class cleanCacheResponseBadRequest(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error) extends cleanCacheResponse(StatusCodes.BadRequest)
  case class cleanCacheResponseInternalServerError(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error) extends cleanCacheResponse(StatusCodes.InternalServerError)

  object cleanCacheResponse {

    /**
     * Builds the marshalling for a `cleanCacheResponse`. OK needs no entity, so it is wrapped in
     * an already-completed Future. The error variants first marshal their `Error` body to a
     * `ResponseEntity` asynchronously on `ec`, using whatever entity marshaller the imported
     * implicits provide. For example, `cleanCacheResponseBadRequest(e)` becomes a 400 whose entity
     * is `e` marshalled. If entity marshalling fails, the returned Future fails.
     * `Marshalling.Opaque` offers a single result, so there is no content negotiation against the
     * client's Accept header.
     */
    implicit def cleanCacheTR(value: cleanCacheResponse)(implicit ec: ExecutionContext): Future[List[Marshalling[HttpResponse]]] = value match {
      // The backticks make this a match against the existing object. Without them, a lowercase
      // name would bind a fresh variable, match every value and shadow the later cases.
      case `cleanCacheResponseOK` => Future.successful {
        Marshalling.Opaque { () => HttpResponse(cleanCacheResponseOK.statusCode) } :: Nil
      }
      case resp @ cleanCacheResponseBadRequest(body) => Marshal(body).to[ResponseEntity].map { entity =>
        Marshalling.Opaque { () => HttpResponse(resp.statusCode, entity = entity) } :: Nil
      }
      case resp @ cleanCacheResponseInternalServerError(body) => Marshal(body).to[ResponseEntity].map { entity =>
        Marshalling.Opaque { () => HttpResponse(resp.statusCode, entity = entity) } :: Nil
      }
    }
    /**
     * Lives in the companion object, so `complete` in `routes` finds it through implicit scope
     * with no import. The marshaller's own execution context is passed on to `cleanCacheTR`.
     */
    implicit val cleanCacheTRM: ToResponseMarshaller[cleanCacheResponse] = Marshaller { implicit ec => resp => cleanCacheTR(resp) }

    /**
     * Builds a response from any value that has exactly one implicit conversion to this type in
     * scope. `Error` has two candidate conversions below, so error responses are built with the
     * named builders instead.
     */
    def apply[T](value: T)(implicit ev: T => cleanCacheResponse): cleanCacheResponse = ev(value)
    def OK: cleanCacheResponse = cleanCacheResponseOK
    def BadRequest(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): cleanCacheResponse ={
      cleanCacheResponseBadRequest(value)
    }
    def InternalServerError(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): cleanCacheResponse = {
      cleanCacheResponseInternalServerError(value)
    }

    /**
     * Conversions from a bare `Error` to a response, which are the evidence `apply` looks for.
     * They map to 400 and 500 respectively.
     */
    implicit def BadRequestEv(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): cleanCacheResponse = BadRequest(value)
    implicit def InternalServerErrorEv(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): cleanCacheResponse = InternalServerError(value)
  }

  /**
   * Response family for repository memberships. It is the only family here with a 404 variant.
   */
  sealed abstract class listRepositoryMembershipsResponse(val statusCode: StatusCode)
  /**
   * The body is the whole membership list. An empty Vector is still a 200 and is marshalled as an
   * empty collection, not turned into a 404.
   */
  case class listRepositoryMembershipsResponseOK(value: Vector[com.draletra.remote.provider.service.api.specification.v1.definitions.RemoteRepositoryMembership]) extends listRepositoryMembershipsResponse(StatusCodes.OK)
  case class listRepositoryMembershipsResponseBadRequest(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error) extends listRepositoryMembershipsResponse(StatusCodes.BadRequest)
  case class listRepositoryMembershipsResponseNotFound(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error) extends listRepositoryMembershipsResponse(StatusCodes.NotFound)
  case class listRepositoryMembershipsResponseInternalServerError(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error) extends listRepositoryMembershipsResponse(StatusCodes.InternalServerError)

  object listRepositoryMembershipsResponse {

    /**
     * Every one of the four variants has a body, so each branch marshals it to an entity
     * asynchronously and then attaches the variant's status. A failure while marshalling the
     * entity fails the Future, and no response with this status is produced.
     */
    implicit def listRepositoryMembershipsTR(value: listRepositoryMembershipsResponse)(implicit ec: ExecutionContext): Future[List[Marshalling[HttpResponse]]] = value match {
      case resp @ listRepositoryMembershipsResponseOK(body) => Marshal(body).to[ResponseEntity].map { entity =>
        Marshalling.Opaque { () => HttpResponse(resp.statusCode, entity = entity) } :: Nil
      }
      case resp @ listRepositoryMembershipsResponseBadRequest(body) => Marshal(body).to[ResponseEntity].map { entity =>
        Marshalling.Opaque { () => HttpResponse(resp.statusCode, entity = entity) } :: Nil
      }
      case resp @ listRepositoryMembershipsResponseNotFound(body) => Marshal(body).to[ResponseEntity].map { entity =>
        Marshalling.Opaque { () => HttpResponse(resp.statusCode, entity = entity) } :: Nil
      }
      case resp @ listRepositoryMembershipsResponseInternalServerError(body) => Marshal(body).to[ResponseEntity].map { entity =>
        Marshalling.Opaque { () => HttpResponse(resp.statusCode, entity = entity) } :: Nil
      }
    }
    /**
     * Picked up implicitly by `complete` when the handler's Future yields a
     * `listRepositoryMembershipsResponse`.
     */
    implicit val listRepositoryMembershipsTRM: ToResponseMarshaller[listRepositoryMembershipsResponse] = Marshaller { implicit ec => resp => listRepositoryMembershipsTR(resp) }

    /**
     * With `OKEv` in the companion, `respond(vector)` resolves uniquely and yields a 200. An
     * `Error` argument has three competing conversions.
     */
    def apply[T](value: T)(implicit ev: T => listRepositoryMembershipsResponse): listRepositoryMembershipsResponse = ev(value)
    def OK(value: Vector[com.draletra.remote.provider.service.api.specification.v1.definitions.RemoteRepositoryMembership]): listRepositoryMembershipsResponse = listRepositoryMembershipsResponseOK(value)
    def BadRequest(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): listRepositoryMembershipsResponse = {
      listRepositoryMembershipsResponseBadRequest(value)
    }
    def NotFound(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): listRepositoryMembershipsResponse = {
      listRepositoryMembershipsResponseNotFound(value)
    }
    def InternalServerError(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): listRepositoryMembershipsResponse = {
      listRepositoryMembershipsResponseInternalServerError(value)
    }

    implicit def BadRequestEv(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): listRepositoryMembershipsResponse = BadRequest(value)
    implicit def NotFoundEv(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): listRepositoryMembershipsResponse = NotFound(value)
    implicit def InternalServerErrorEv(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): listRepositoryMembershipsResponse = InternalServerError(value)
    /**
     * The only conversion taking a `Vector` of memberships, so this is the one `apply` uses for
     * success values.
     */
    implicit def OKEv(value: Vector[com.draletra.remote.provider.service.api.specification.v1.definitions.RemoteRepositoryMembership]): listRepositoryMembershipsResponse = OK(value)
  }

  /**
   * Response family for the paged repository listing. It has a 200 with items, a 400 and a 500,
   * but no 404.
   */
  sealed abstract class listOrganizationReposResponse(val statusCode: StatusCode)
  case class listOrganizationReposResponseOK(value: Vector[com.draletra.remote.provider.service.api.specification.v1.definitions.RemoteRepositoryListItem]) extends listOrganizationReposResponse(StatusCodes.OK)
  case class listOrganizationReposResponseBadRequest(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error) extends listOrganizationReposResponse(StatusCodes.BadRequest)
  case class listOrganizationReposResponseInternalServerError(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error)
      extends listOrganizationReposResponse(StatusCodes.InternalServerError)

  object listOrganizationReposResponse {

    /**
     * Same shape as the other list marshallers: each of the three variants marshals its body, then
     * builds the response with the variant's status code.
     */
    implicit def listOrganizationReposTR(value: listOrganizationReposResponse)(implicit ec: ExecutionContext): Future[List[Marshalling[HttpResponse]]] = value match {
      case resp @ listOrganizationReposResponseOK(body) => Marshal(body).to[ResponseEntity].map { entity =>
        Marshalling.Opaque { () => HttpResponse(resp.statusCode, entity = entity) } :: Nil
      }
      case resp @ listOrganizationReposResponseBadRequest(body) => Marshal(body).to[ResponseEntity].map { entity =>
        Marshalling.Opaque { () => HttpResponse(resp.statusCode, entity = entity) } :: Nil
      }
      case resp @ listOrganizationReposResponseInternalServerError(body) => Marshal(body).to[ResponseEntity].map { entity =>
        Marshalling.Opaque { () => HttpResponse(resp.statusCode, entity = entity) } :: Nil
      }
    }
    /**
     * The implicit marshaller used by `complete` for the repository-listing route.
     */
    implicit val listOrganizationReposTRM: ToResponseMarshaller[listOrganizationReposResponse] = Marshaller { implicit ec => resp => listOrganizationReposTR(resp) }

    /**
     * Only a `Vector` of list items converts uniquely here, through `OKEv`.
     */
    def apply[T](value: T)(implicit ev: T => listOrganizationReposResponse): listOrganizationReposResponse = ev(value)
    def OK(value: Vector[com.draletra.remote.provider.service.api.specification.v1.definitions.RemoteRepositoryListItem]): listOrganizationReposResponse = {
      listOrganizationReposResponseOK(value)
    }
    def BadRequest(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): listOrganizationReposResponse = {
      listOrganizationReposResponseBadRequest(value)
    }
    def InternalServerError(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): listOrganizationReposResponse = {
      listOrganizationReposResponseInternalServerError(value)
    }

    implicit def BadRequestEv(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): listOrganizationReposResponse = BadRequest(value)
    implicit def InternalServerErrorEv(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): listOrganizationReposResponse = InternalServerError(
      value
    )
    /**
     * Lets `respond(items)` produce a 200 without naming `OK`.
     */
    implicit def OKEv(value: Vector[com.draletra.remote.provider.service.api.specification.v1.definitions.RemoteRepositoryListItem]): listOrganizationReposResponse = OK(value)
  }

  /**
   * Response family for a single organization lookup. Success carries exactly one
   * `RemoteOrganization` rather than a collection.
   */
  sealed abstract class listOrganizationResponse(val statusCode: StatusCode)
  case class listOrganizationResponseOK(value: com.draletra.remote.provider.service.api.specification.v1.definitions.RemoteOrganization) extends listOrganizationResponse(StatusCodes.OK)
  case class listOrganizationResponseBadRequest(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error) extends listOrganizationResponse(StatusCodes.BadRequest)
  case class listOrganizationResponseInternalServerError(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error) extends listOrganizationResponse(StatusCodes.InternalServerError)

  object listOrganizationResponse {

    /**
     * Marshals the organization or the `Error` body, then attaches the status fixed by the
     * variant.
     */
    implicit def listOrganizationTR(value: listOrganizationResponse)(implicit ec: ExecutionContext): Future[List[Marshalling[HttpResponse]]] = value match {
      case resp @ listOrganizationResponseOK(body) => Marshal(body).to[ResponseEntity].map { entity =>
        Marshalling.Opaque { () => HttpResponse(resp.statusCode, entity = entity) } :: Nil
      }
      case resp @ listOrganizationResponseBadRequest(body) => Marshal(body).to[ResponseEntity].map { entity =>
        Marshalling.Opaque { () => HttpResponse(resp.statusCode, entity = entity) } :: Nil
      }
      case resp @ listOrganizationResponseInternalServerError(body) => Marshal(body).to[ResponseEntity].map { entity =>
        Marshalling.Opaque { () => HttpResponse(resp.statusCode, entity = entity) } :: Nil
      }
    }
    /**
     * The implicit marshaller used by `complete` for the organization lookup route.
     */
    implicit val listOrganizationTRM: ToResponseMarshaller[listOrganizationResponse] = Marshaller { implicit ec => resp => listOrganizationTR(resp) }

    /**
     * A `RemoteOrganization` argument resolves through `OKEv` to a 200.
     */
    def apply[T](value: T)(implicit ev: T => listOrganizationResponse): listOrganizationResponse = ev(value)
    def OK(value: com.draletra.remote.provider.service.api.specification.v1.definitions.RemoteOrganization): listOrganizationResponse = listOrganizationResponseOK(
      value
    )
    def BadRequest(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): listOrganizationResponse = listOrganizationResponseBadRequest(value)
    def InternalServerError(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): listOrganizationResponse = {
      listOrganizationResponseInternalServerError(value)
    }

    implicit def BadRequestEv(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): listOrganizationResponse = BadRequest(value)
    implicit def InternalServerErrorEv(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): listOrganizationResponse = InternalServerError(value)
    /**
     * The only non-`Error` conversion in this family, so success values go through here.
     */
    implicit def OKEv(value: com.draletra.remote.provider.service.api.specification.v1.definitions.RemoteOrganization): listOrganizationResponse = OK(value)
  }

  /**
   * Response family for creating an organization hook. Success is 201 Created rather than 200.
   */
  sealed abstract class createOrganizationHookResponse(val statusCode: StatusCode)
  /**
   * A case object because the 201 response has no body.
   */
  case object createOrganizationHookResponseCreated extends createOrganizationHookResponse(StatusCodes.Created)
  case class createOrganizationHookResponseBadRequest(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error) extends createOrganizationHookResponse(
    StatusCodes.BadRequest
  )
  case class createOrganizationHookResponseInternalServerError(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error)
      extends createOrganizationHookResponse(StatusCodes.InternalServerError)

  object createOrganizationHookResponse {

    /**
     * Created completes at once with an empty-entity 201. The two error variants marshal their
     * `Error` body first, so they complete only after entity marshalling does.
     */
    implicit def createOrganizationHookTR(value: createOrganizationHookResponse)(implicit ec: ExecutionContext): Future[List[Marshalling[HttpResponse]]] = value match {
      // Backticks make this an equality match on the object rather than a catch-all binding.
      case `createOrganizationHookResponseCreated` => Future.successful {
        Marshalling.Opaque { () => HttpResponse(createOrganizationHookResponseCreated.statusCode) } :: Nil
      }
      case resp @ createOrganizationHookResponseBadRequest(body) => Marshal(body).to[ResponseEntity].map { entity =>
        Marshalling.Opaque { () => HttpResponse(resp.statusCode, entity = entity) } :: Nil
      }
      case resp @ createOrganizationHookResponseInternalServerError(body) => Marshal(body).to[ResponseEntity].map { entity =>
        Marshalling.Opaque { () => HttpResponse(resp.statusCode, entity = entity) } :: Nil
      }
    }
    /**
     * The implicit marshaller used by `complete` for the organization-hook route.
     */
    implicit val createOrganizationHookTRM: ToResponseMarshaller[createOrganizationHookResponse] = Marshaller { implicit ec => resp => createOrganizationHookTR(resp) }

    /**
     * No type in this family has a single unique conversion, so handlers use `Created`,
     * `BadRequest` or `InternalServerError` directly.
     */
    def apply[T](value: T)(implicit ev: T => createOrganizationHookResponse): createOrganizationHookResponse = ev(value)
    def Created: createOrganizationHookResponse = createOrganizationHookResponseCreated
    def BadRequest(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): createOrganizationHookResponse = createOrganizationHookResponseBadRequest(
      value
    )
    def InternalServerError(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): createOrganizationHookResponse = {
      createOrganizationHookResponseInternalServerError(value)
    }

    implicit def BadRequestEv(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): createOrganizationHookResponse = BadRequest(value)
    implicit def InternalServerErrorEv(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): createOrganizationHookResponse = InternalServerError(value)
  }

  /**
   * Response family for creating a system hook. Its variants match the organization-hook family
   * exactly: 201, 400 and 500.
   */
  sealed abstract class createSystemHookResponse(val statusCode: StatusCode)
  case object createSystemHookResponseCreated extends createSystemHookResponse(StatusCodes.Created)
  case class createSystemHookResponseBadRequest(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error) extends createSystemHookResponse(StatusCodes.BadRequest)
  case class createSystemHookResponseInternalServerError(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error)
      extends createSystemHookResponse(StatusCodes.InternalServerError)

  object createSystemHookResponse {

    /**
     * Created completes at once with an empty 201. Error variants wait for their body to be
     * marshalled.
     */
    implicit def createSystemHookTR(value: createSystemHookResponse)(implicit ec: ExecutionContext): Future[List[Marshalling[HttpResponse]]] = value match {
      // The backticks match this exact object, so the two error cases below remain reachable.
      case `createSystemHookResponseCreated` => Future.successful {
        Marshalling.Opaque { () => HttpResponse(createSystemHookResponseCreated.statusCode) } :: Nil
      }
      case resp @ createSystemHookResponseBadRequest(body) => Marshal(body).to[ResponseEntity].map { entity =>
        Marshalling.Opaque { () => HttpResponse(resp.statusCode, entity = entity) } :: Nil
      }
      case resp @ createSystemHookResponseInternalServerError(body) => Marshal(body).to[ResponseEntity].map { entity =>
        Marshalling.Opaque { () => HttpResponse(resp.statusCode, entity = entity) } :: Nil
      }
    }
    /**
     * The implicit marshaller used by `complete` for the system-hook route.
     */
    implicit val createSystemHookTRM: ToResponseMarshaller[createSystemHookResponse] = Marshaller { implicit ec => resp => createSystemHookTR(resp) }

    /**
     * Handlers build values of this family through the named builders.
     */
    def apply[T](value: T)(implicit ev: T => createSystemHookResponse): createSystemHookResponse = ev(value)
    def Created: createSystemHookResponse = createSystemHookResponseCreated
    def BadRequest(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): createSystemHookResponse = createSystemHookResponseBadRequest(value)
    def InternalServerError(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): createSystemHookResponse = createSystemHookResponseInternalServerError(
      value
    )

    implicit def BadRequestEv(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): createSystemHookResponse = BadRequest(value)
    implicit def InternalServerErrorEv(value: com.draletra.remote.provider.service.api.specification.v1.definitions.Error): createSystemHookResponse = InternalServerError(value)
  }

  /**
   * Turns a request into an `OrganizationHook` in two stages. First the entity is taken from the
   * message, then `structuredJsonEntityUnmarshaller` parses it as JSON and the circe decoder
   * decodes it. A `Left` from decoding becomes a failed Future through `FastFuture.failed`, and a
   * `Right` becomes an already-completed one, with no extra scheduling. When this fails inside the
   * `entity` directive, the request is rejected and the handler is never called.
   */
  val createOrganizationHookDecoder: FromRequestUnmarshaller[com.draletra.remote.provider.service.api.specification.v1.definitions.OrganizationHook] = {
    val extractEntity = implicitly[FromMessageUnmarshaller[HttpEntity]]
    val unmarshalEntity = structuredJsonEntityUnmarshaller.flatMap { implicit ec => implicit mat => json =>
      Decoder[com.draletra.remote.provider.service.api.specification.v1.definitions.OrganizationHook].decodeJson(json).fold(FastFuture.failed, FastFuture.successful)
    }
    extractEntity.andThen(unmarshalEntity)
  }
  /**
   * The same two-stage pipeline as `createOrganizationHookDecoder`, but decoding a `SystemHook`. A
   * body that is not valid JSON, or does not match the decoder, fails here before the handler
   * runs.
   */
  val createSystemHookDecoder: FromRequestUnmarshaller[com.draletra.remote.provider.service.api.specification.v1.definitions.SystemHook] = {
    val extractEntity = implicitly[FromMessageUnmarshaller[HttpEntity]]
    val unmarshalEntity = structuredJsonEntityUnmarshaller.flatMap { implicit ec => implicit mat => json =>
      Decoder[com.draletra.remote.provider.service.api.specification.v1.definitions.SystemHook].decodeJson(json).fold(FastFuture.failed, FastFuture.successful)
    }
    extractEntity.andThen(unmarshalEntity)
  }

  /**
   * Combines the six endpoints with `~`. Akka HTTP tries them in order, and a rejection falls
   * through to the next alternative. `import handler._` puts the handler's methods in scope, so
   * each `complete` block calls the supplied implementation.
   */
  def routes(handler: OrganizationHandler)(implicit mat: Materializer): Route = {
    import handler._
    post {
      // The only endpoint whose `token` header is mandatory. A request without it is rejected here
      // rather than reaching `cleanCache` with no token.
      path("v1" / "cleanCache") {
        headerValueByName("token") { token =>
          // The request body is drained and ignored, so the connection's incoming stream is
          // consumed even though no entity is read.
          discardEntity {
            complete {
              cleanCache(OrganizationResource.cleanCacheResponse)(token)
            }
          }
        }
      }
    } ~
    get {
      // Segments are bound in URL order: provider, user, org, repo. For
      // `/v1/gh/user/u1/org/acme/repo/r/memberships` that gives provider "gh",
      // remoteUserIdentifier "u1", remoteOrgName "acme", repositoryName "r".
      path("v1" / Segment / "user" / Segment / "org" / Segment / "repo" / Segment / "memberships") { (provider, remoteUserIdentifier, remoteOrgName, repositoryName) =>
        // The token is optional here. A missing header yields `None` and the request still reaches
        // the handler.
        optionalHeaderValueByName("token") { token =>
          discardEntity {
            complete {
              // The handler's parameter order puts the org name before the user, so the arguments
              // are reordered from their URL order. Swapping them would compile, since both are
              // Strings, but would mix up the two values.
              listRepositoryMemberships(OrganizationResource.listRepositoryMembershipsResponse)(provider, remoteOrgName, remoteUserIdentifier, repositoryName, token)
            }
          }
        }
      }
    } ~
    get {
      // `page` and `size` are required and must parse as Int, otherwise the route rejects.
      // `repositoryName` is optional and goes through `stringyJsonUnmarshaller` and then
      // `unmarshallJson[String]`, so the raw query value is treated as JSON text before becoming a
      // String.
      path("v1" / Segment / "user" / Segment / "org" / Segment / "repos") { (provider, remoteUserIdentifier, remoteOrgName) =>
        (parameter('page.as[Int]) & parameter('size.as[Int]) & parameter('repositoryName.as[String](stringyJsonUnmarshaller.andThen(unmarshallJson[String])).?)) { (page, size, repositoryName) =>
          optionalHeaderValueByName("token") { token =>
            discardEntity {
              complete {
                // Again the org name is passed ahead of the user identifier, unlike the path
                // order. The optional `repositoryName` and `token` are passed on as they are.
                listOrganizationRepos(OrganizationResource.listOrganizationReposResponse)(provider, remoteOrgName, remoteUserIdentifier, page, size, repositoryName, token)
              }
            }
          }
        }
      }
    } ~
    get {
      // Uses the literal `organization` rather than `org`, and binds an identifier rather than a
      // name. `path` requires the whole remaining path to match, so a URL ending in `/hooks` does
      // not hit this GET.
      path("v1" / Segment / "user" / Segment / "organization" / Segment) { (provider, remoteUserIdentifier, remoteOrgIdentifier) =>
        optionalHeaderValueByName("token") { token =>
          discardEntity {
            complete {
              // The identifier captured third in the URL goes in as the second argument, ahead of
              // the user identifier.
              listOrganization(OrganizationResource.listOrganizationResponse)(provider, remoteOrgIdentifier, remoteUserIdentifier, token)
            }
          }
        }
      }
    } ~
    post {
      // Shares its prefix with the organization GET, but only matches POST requests whose path
      // ends in `/hooks`. There is no `discardEntity` here, because the `entity` directive below
      // consumes the body.
      path("v1" / Segment / "user" / Segment / "organization" / Segment / "hooks") { (provider, remoteUserIdentifier, remoteOrgName) =>
        optionalHeaderValueByName("token") { token =>
          // Uses the explicit decoder instead of an implicit one. A malformed or undecodable body
          // rejects the request before `createOrganizationHook` is called.
          entity(as[com.draletra.remote.provider.service.api.specification.v1.definitions.OrganizationHook](createOrganizationHookDecoder)) { body =>
            complete {
              createOrganizationHook(OrganizationResource.createOrganizationHookResponse)(provider, remoteOrgName, remoteUserIdentifier, body, token)
            }
          }
        }
      }
    } ~
    post {
      // Has no organization segment: only provider and user are captured before the literal
      // `system/hooks`.
      path("v1" / Segment / "user" / Segment / "system" / "hooks") { (provider, remoteUserIdentifier) =>
        optionalHeaderValueByName("token") { token =>
          // Decodes the body with `createSystemHookDecoder`. Decoding failures reject the request
          // rather than reaching the handler.
          entity(as[com.draletra.remote.provider.service.api.specification.v1.definitions.SystemHook](createSystemHookDecoder)) { body =>
            complete {
              createSystemHook(OrganizationResource.createSystemHookResponse)(provider, remoteUserIdentifier, body, token)
            }
          }
        }
      }
    }
  }
}

/**
 * The contract an application implements to back `routes`. Every method receives the companion of
 * its response family as `respond`, so an implementation can write `respond.OK(...)` or
 * `respond.BadRequest(err)`. It returns a Future that `complete` marshals. `routes` always
 * supplies every argument, so the `None` defaults only matter to direct callers.
 */
trait OrganizationHandler {

  /**
   * `token` is a plain String because the route requires the header before calling this.
   */
  def cleanCache(respond: OrganizationResource.cleanCacheResponse.type)(token: String): Future[OrganizationResource.cleanCacheResponse]
  /**
   * Receives org name, user identifier and repository name from the path, plus the optional token
   * header.
   */
  def listRepositoryMemberships(
      respond: OrganizationResource.listRepositoryMembershipsResponse.type
  )(provider: String, remoteOrgName: String, remoteUserIdentifier: String, repositoryName: String, token: Option[String] = None): Future[OrganizationResource.listRepositoryMembershipsResponse]
  /**
   * `page` and `size` come straight from required query parameters and are not range-checked
   * before this call. `repositoryName` is `None` when the query parameter is absent.
   */
  def listOrganizationRepos(
      respond: OrganizationResource.listOrganizationReposResponse.type
  )(provider: String, remoteOrgName: String, remoteUserIdentifier: String, page: Int, size: Int, repositoryName: Option[String] = None, token: Option[String] = None): Future[OrganizationResource.listOrganizationReposResponse]
  /**
   * Receives the organization identifier captured from the `organization` path segment, not a
   * name.
   */
  def listOrganization(
      respond: OrganizationResource.listOrganizationResponse.type
  )(provider: String, remoteOrgIdentifier: String, remoteUserIdentifier: String, token: Option[String] = None): Future[OrganizationResource.listOrganizationResponse]
  /**
   * `body` has already been decoded from JSON by `createOrganizationHookDecoder`.
   */
  def createOrganizationHook(
      respond: OrganizationResource.createOrganizationHookResponse.type
  )(provider: String, remoteOrgName: String, remoteUserIdentifier: String, body: com.draletra.remote.provider.service.api.specification.v1.definitions.OrganizationHook, token: Option[String] =
    None): Future[OrganizationResource.createOrganizationHookResponse]
  /**
   * `body` has already been decoded by `createSystemHookDecoder`. There is no organization
   * argument, matching the route's path.
   */
  def createSystemHook(respond: OrganizationResource.createSystemHookResponse.type)(provider: String, remoteUserIdentifier: String, body: com.draletra.remote.provider.service.api.specification.v1.definitions.SystemHook, token: Option[String] = None): Future[OrganizationResource.createSystemHookResponse]
}
