/*
 * Exposes the organization API over Akka HTTP. OrganizationResource.routes matches each request by
 * method and path, pulls out path segments, query parameters, the token header and, for hook
 * creation, a JSON body, and passes them to the matching OrganizationHandler method. Each handler
 * method receives the companion object of its response type as respond, builds one case through
 * it, and returns that case in a Future, which complete() turns into an HTTP response. Every
 * response type is a sealed class whose cases each carry a fixed status code, and its companion
 * holds the ToResponseMarshaller that writes the case's payload or Error as the body. Routes are
 * joined with ~ and tried in order until one accepts the request.
 */
package com.draletra.remote.provider.service.api.specification.organization

import akka.http.scaladsl.marshalling._
import akka.http.scaladsl.model._
import akka.http.scaladsl.server._
import akka.http.scaladsl.server.Directives._
import akka.http.scaladsl.unmarshalling._
import akka.http.scaladsl.util.FastFuture
import com.draletra.remote.provider.service.api.specification.AkkaHttpImplicits
import com.draletra.remote.provider.service.api.specification.definitions.{
  Error,
  OrganizationHook,
  RemoteOrganization,
  RemoteOrganizationMembership,
  RemoteRepository,
  RemoteRepositoryMembership,
  RemoteUser
}
import io.circe.Decoder

/** Handler for organization
  */
trait OrganizationHandler {
  /**
   * Unlike the other handler methods, token arrives as a plain String. The route reads it with
   * headerValueByName, so a request without a token header is rejected before this method is ever
   * called. The result is built through respond, which routes passes as the cleanCacheResponse
   * companion; for example, respond.OK yields an empty 200.
   */
  def cleanCache(respond: OrganizationResource.cleanCacheResponse.type)(token: String): scala.concurrent.Future[OrganizationResource.cleanCacheResponse]

  /** List all organization members from the remote provider */
  def listOrganizationMembers(respond: OrganizationResource.listOrganizationMembersResponse.type)(
      provider: String,
      remoteOrgIdentifier: String,
      remoteUserIdentifier: String,
      token: Option[String] = None
  ): scala.concurrent.Future[OrganizationResource.listOrganizationMembersResponse]

  /** Get a repository belonging to an organization from the remote provider */
  def getRepository(respond: OrganizationResource.getRepositoryResponse.type)(
      provider: String,
      remoteOrgName: String,
      remoteUserIdentifier: String,
      repositoryName: String,
      token: Option[String] = None
  ): scala.concurrent.Future[OrganizationResource.getRepositoryResponse]

  /** List all memberships for a repository belonging to an organization from the remote provider */
  def listRepositoryMemberships(respond: OrganizationResource.listRepositoryMembershipsResponse.type)(
      provider: String,
      remoteOrgName: String,
      remoteUserIdentifier: String,
      repositoryName: String,
      token: Option[String] = None
  ): scala.concurrent.Future[OrganizationResource.listRepositoryMembershipsResponse]

  /** List all repositories belonging to an organization from the remote provider */
  def listOrganizationRepos(respond: OrganizationResource.listOrganizationReposResponse.type)(
      provider: String,
      remoteOrgName: String,
      remoteUserIdentifier: String,
      page: Int,
      size: Int,
      repositoryName: Option[String] = None,
      token: Option[String] = None
  ): scala.concurrent.Future[OrganizationResource.listOrganizationReposResponse]

  /** Get a specific organization details from the remote provider */
  def listOrganization(respond: OrganizationResource.listOrganizationResponse.type)(
      provider: String,
      remoteOrgIdentifier: String,
      remoteUserIdentifier: String,
      token: Option[String] = None
  ): scala.concurrent.Future[OrganizationResource.listOrganizationResponse]

  /** Create a webhook for a specific organization from the remote provider */
  def createOrganizationHook(respond: OrganizationResource.createOrganizationHookResponse.type)(
      provider: String,
      remoteOrgName: String,
      remoteUserIdentifier: String,
      body: OrganizationHook,
      token: Option[String] = None
  ): scala.concurrent.Future[OrganizationResource.createOrganizationHookResponse]

  /** List all organization memberships of a user from the remote provider */
  def listOrganizationsMemberships(respond: OrganizationResource.listOrganizationsMembershipsResponse.type)(
      provider: String,
      remoteUserIdentifier: String,
      token: Option[String] = None
  ): scala.concurrent.Future[OrganizationResource.listOrganizationsMembershipsResponse]

  /** List all organizations from the remote provider */
  def listOrganizations(respond: OrganizationResource.listOrganizationsResponse.type)(
      provider: String,
      remoteUserId: String,
      token: Option[String] = None
  ): scala.concurrent.Future[OrganizationResource.listOrganizationsResponse]

}

/**
 * Holds the request decoder, the route tree and one response type with its companion per handler
 * method. structuredJsonEntityUnmarshaller and the Marshal(...).to[ResponseEntity] calls below
 * rely on implicits brought in by the AkkaHttpImplicits import.
 */
object OrganizationResource {
  import AkkaHttpImplicits._

  /**
   * Request unmarshaller for the hook-creation body. The entity directive in routes is given it
   * explicitly rather than finding it implicitly. It runs two stages joined with andThen: first it
   * takes the entity from the request, then it parses that entity as JSON and decodes it as an
   * OrganizationHook.
   */
  val createOrganizationHookDecoder: FromRequestUnmarshaller[OrganizationHook] = {
    // Takes the HttpEntity out of the incoming HttpMessage, so the JSON stage below only has to
    // deal with the entity.
    val extractEntity = implicitly[Unmarshaller[HttpMessage, HttpEntity]]
    // structuredJsonEntityUnmarshaller yields a circe Json, and flatMap adds a typed decoding step
    // to it. Unmarshaller.flatMap passes an ExecutionContext and a Materializer as the first two
    // curried arguments; this step does not need either, so both are ignored.
    val unmarshalEntity = structuredJsonEntityUnmarshaller.flatMap { _ => _ => json =>
      // decodeJson returns an Either. fold maps a DecodingFailure to a failed future and a decoded
      // hook to a successful one. As a result, a body that is valid JSON but has the wrong shape
      // still fails the unmarshaller, the entity directive rejects the request, and the handler
      // never runs.
      Decoder[OrganizationHook].decodeJson(json).fold(FastFuture.failed, FastFuture.successful)
    }
    extractEntity.andThen(unmarshalEntity)
  }

  /**
   * Builds the route tree for one handler. Each branch checks the HTTP method first and then uses
   * path, which must consume the whole remaining path, so /repo/{name} and
   * /repo/{name}/memberships never both match. A branch that does not fit rejects, and ~ moves on
   * to the next branch. Handler arguments are passed by name because the path segments appear in a
   * different order from the handler's parameter lists.
   */
  def routes(handler: OrganizationHandler)(implicit mat: akka.stream.Materializer): Route = {
    post {
      path("v1" / "cleanCache") {
        // headerValueByName makes token mandatory on this route, so a missing header rejects the
        // branch. Every other route uses optionalHeaderValueByName and passes None when the header
        // is absent.
        headerValueByName("token") { token =>
          // The body-less routes here are all wrapped in discardEntity. Only the hook route
          // further down reads the entity, using entity(as[...]) instead.
          discardEntity {
            // Passing the cleanCacheResponse companion as respond limits the handler to building
            // cases of this endpoint's response type. complete then finds cleanCacheTRM in that
            // type's companion to render the result.
            complete(handler.cleanCache(cleanCacheResponse)(token = token))
          }
        }
      }
    } ~ get {
      // Segments bind in path order. For example, GET /v1/p1/user/u7/org/o3/members gives provider
      // p1, remoteUserIdentifier u7 and remoteOrgIdentifier o3, and the named arguments below
      // place each value in the handler's own parameter order.
      path("v1" / Segment / "user" / Segment / "org" / Segment / "members") { (provider, remoteUserIdentifier, remoteOrgIdentifier) =>
        optionalHeaderValueByName("token") { token =>
          discardEntity {
            complete(
              handler.listOrganizationMembers(listOrganizationMembersResponse)(provider = provider,
                                                                               remoteOrgIdentifier = remoteOrgIdentifier,
                                                                               remoteUserIdentifier = remoteUserIdentifier,
                                                                               token = token)
            )
          }
        }
      }
    } ~ get {
      // Matches exactly one segment after repo. A trailing /memberships is not matched here
      // because path must consume the full path, so that request falls through to the next branch.
      path("v1" / Segment / "user" / Segment / "org" / Segment / "repo" / Segment) { (provider, remoteUserIdentifier, remoteOrgName, repositoryName) =>
        optionalHeaderValueByName("token") { token =>
          discardEntity {
            complete(
              handler.getRepository(getRepositoryResponse)(provider = provider,
                                                           remoteOrgName = remoteOrgName,
                                                           remoteUserIdentifier = remoteUserIdentifier,
                                                           repositoryName = repositoryName,
                                                           token = token)
            )
          }
        }
      }
    } ~ get {
      // Binds the same four segments, in the same path order, as the single-repository branch
      // above; the extra literal memberships is the only difference.
      path("v1" / Segment / "user" / Segment / "org" / Segment / "repo" / Segment / "memberships") {
        (provider, remoteUserIdentifier, remoteOrgName, repositoryName) =>
          optionalHeaderValueByName("token") { token =>
            discardEntity {
              complete(
                handler.listRepositoryMemberships(listRepositoryMembershipsResponse)(provider = provider,
                                                                                      remoteOrgName = remoteOrgName,
                                                                                      remoteUserIdentifier = remoteUserIdentifier,
                                                                                      repositoryName = repositoryName,
                                                                                      token = token)
              )
            }
          }
      }
    } ~ get {
      // page and size must be present in the query string and parse as Int, or the branch rejects;
      // repositoryName is optional and arrives as None when absent. Values are passed on as
      // parsed, with no range check, so page=0 or size=-1 reach the handler unchanged. For
      // example, ?page=2&size=50 calls the handler with page 2, size 50 and repositoryName None.
      path("v1" / Segment / "user" / Segment / "org" / Segment / "repos") { (provider, remoteUserIdentifier, remoteOrgName) =>
        (parameter('page.as[Int]) & parameter('size.as[Int]) & parameter('repositoryName.as[String].?)) { (page, size, repositoryName) =>
          optionalHeaderValueByName("token") { token =>
            discardEntity {
              complete(
                handler.listOrganizationRepos(listOrganizationReposResponse)(provider = provider,
                                                                             remoteOrgName = remoteOrgName,
                                                                             remoteUserIdentifier = remoteUserIdentifier,
                                                                             page = page,
                                                                             size = size,
                                                                             repositoryName = repositoryName,
                                                                             token = token)
              )
            }
          }
        }
      }
    } ~ get {
      // Uses the singular organization segment, unlike org in the branches above. The branch
      // matches only when nothing follows the org identifier, so POST .../organization/o3/hooks is
      // left to the next branch, which also differs by method.
      path("v1" / Segment / "user" / Segment / "organization" / Segment) { (provider, remoteUserIdentifier, remoteOrgIdentifier) =>
        optionalHeaderValueByName("token") { token =>
          discardEntity {
            complete(
              handler.listOrganization(listOrganizationResponse)(provider = provider,
                                                                 remoteOrgIdentifier = remoteOrgIdentifier,
                                                                 remoteUserIdentifier = remoteUserIdentifier,
                                                                 token = token)
            )
          }
        }
      }
    } ~ post {
      // This is the only route that reads a request body. The segment after organization is bound
      // as remoteOrgName here, not as an identifier.
      path("v1" / Segment / "user" / Segment / "organization" / Segment / "hooks") { (provider, remoteUserIdentifier, remoteOrgName) =>
        optionalHeaderValueByName("token") { token =>
          // The decoder is passed explicitly to as. If the body cannot be parsed as JSON or
          // decoded as an OrganizationHook, the directive rejects and createOrganizationHook is
          // not called.
          entity(as[OrganizationHook](createOrganizationHookDecoder)) { body =>
            complete(
              handler.createOrganizationHook(createOrganizationHookResponse)(provider = provider,
                                                                             remoteOrgName = remoteOrgName,
                                                                             remoteUserIdentifier = remoteUserIdentifier,
                                                                             body = body,
                                                                             token = token)
            )
          }
        }
      }
    } ~ get {
      // The literal memberships segment means this branch matches only
      // .../organizations/memberships. A bare .../organizations path goes on to the last branch.
      path("v1" / Segment / "user" / Segment / "organizations" / "memberships") { (provider, remoteUserIdentifier) =>
        optionalHeaderValueByName("token") { token =>
          discardEntity {
            complete(
              handler.listOrganizationsMemberships(listOrganizationsMembershipsResponse)(provider = provider,
                                                                                         remoteUserIdentifier = remoteUserIdentifier,
                                                                                         token = token)
            )
          }
        }
      }
    } ~ get {
      // Last alternative: GET /v1/{provider}/user/{id}/organizations with nothing after it. The
      // handler's parameter for the user segment is named remoteUserId here.
      path("v1" / Segment / "user" / Segment / "organizations") { (provider, remoteUserId) =>
        optionalHeaderValueByName("token") { token =>
          discardEntity {
            complete(handler.listOrganizations(listOrganizationsResponse)(provider = provider, remoteUserId = remoteUserId, token = token))
          }
        }
      }
    }
  }

  /**
   * Response type for cleanCache. statusCode is fixed per case by the constructor argument, so a
   * handler chooses the status by choosing the case.
   */
  sealed abstract class cleanCacheResponse(val statusCode: StatusCode)
  /**
   * OK carries no payload and is a singleton; it is rendered as a 200 with no body.
   */
  case object cleanCacheResponseOK extends cleanCacheResponse(StatusCodes.OK)
  case class cleanCacheResponseBadRequest(value: Error) extends cleanCacheResponse(StatusCodes.BadRequest)
  case class cleanCacheResponseInternalServerError(value: Error) extends cleanCacheResponse(StatusCodes.InternalServerError)
  /**
   * Passed to the handler as respond. It is also the implicit scope where complete looks for the
   * marshaller of this type.
   */
  object cleanCacheResponse {
    /**
     * Adapts cleanCacheTR to Akka's Marshaller shape. Marshaller.apply takes a function from an
     * ExecutionContext to a function from the response to a Future list of marshalling options.
     */
    implicit val cleanCacheTRM: ToResponseMarshaller[cleanCacheResponse] =
      Marshaller { implicit ec => resp =>
        cleanCacheTR(resp)
      }

    /**
     * Renders one case as a single Marshalling.Opaque, which skips content negotiation, so the
     * Accept header does not change the output. Error payloads are first marshalled to a
     * ResponseEntity, which completes as a Future, hence the map.
     */
    implicit def cleanCacheTR(value: cleanCacheResponse)(implicit ec: scala.concurrent.ExecutionContext): scala.concurrent.Future[List[Marshalling[HttpResponse]]] =
      value match {
        // Backticks make this a match on the singleton object itself. Without them, the pattern
        // would bind a fresh variable that matches every value.
        case response @ `cleanCacheResponseOK`                 =>
          scala.concurrent.Future.successful(Marshalling.Opaque { () => HttpResponse(response.statusCode) } :: Nil)
        case response: cleanCacheResponseBadRequest          =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
        case response: cleanCacheResponseInternalServerError =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
      }

    /**
     * Converts any T for which an implicit T => cleanCacheResponse is in scope, using that
     * conversion to pick the case.
     */
    def apply[T](value: T)(implicit ev: T => cleanCacheResponse): cleanCacheResponse = ev(value)

    implicit def BadRequestEv(value: Error): cleanCacheResponse = BadRequest(value)
    implicit def InternalServerErrorEv(value: Error): cleanCacheResponse = InternalServerError(value)

    /**
     * The named factories let handlers choose the status explicitly. For example,
     * respond.BadRequest(err) yields a 400 whose body is err marshalled as an entity.
     */
    def OK: cleanCacheResponse = cleanCacheResponseOK
    def BadRequest(value: Error): cleanCacheResponse = cleanCacheResponseBadRequest(value)
    def InternalServerError(value: Error): cleanCacheResponse = cleanCacheResponseInternalServerError(value)

  }

  /**
   * Same layout as cleanCacheResponse, except that OK carries the member list, which is written as
   * the 200 body. An empty IndexedSeq still produces a 200, with the empty sequence as the body.
   */
  sealed abstract class listOrganizationMembersResponse(val statusCode: StatusCode)
  case class listOrganizationMembersResponseOK(value: IndexedSeq[RemoteUser]) extends listOrganizationMembersResponse(StatusCodes.OK)
  case class listOrganizationMembersResponseBadRequest(value: Error) extends listOrganizationMembersResponse(StatusCodes.BadRequest)
  case class listOrganizationMembersResponseInternalServerError(value: Error)
      extends listOrganizationMembersResponse(StatusCodes.InternalServerError)
  object listOrganizationMembersResponse {
    /**
     * complete looks up this marshaller whenever a route completes with a Future of
     * listOrganizationMembersResponse.
     */
    implicit val listOrganizationMembersTRM: ToResponseMarshaller[listOrganizationMembersResponse] =
      Marshaller { implicit ec => resp =>
        listOrganizationMembersTR(resp)
      }

    /**
     * All three cases have the same shape: marshal value to an entity, then pair that entity with
     * the case's status code.
     */
    implicit def listOrganizationMembersTR(value: listOrganizationMembersResponse)(
        implicit ec: scala.concurrent.ExecutionContext
    ): scala.concurrent.Future[List[Marshalling[HttpResponse]]] =
      value match {
        case response: listOrganizationMembersResponseOK                  =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
        case response: listOrganizationMembersResponseBadRequest          =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
        case response: listOrganizationMembersResponseInternalServerError =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
      }

    /**
     * Because OKEv is the only conversion from IndexedSeq[RemoteUser], respond(users) with such a
     * sequence resolves to the OK case.
     */
    def apply[T](value: T)(implicit ev: T => listOrganizationMembersResponse): listOrganizationMembersResponse = ev(value)

    implicit def BadRequestEv(value: Error): listOrganizationMembersResponse = BadRequest(value)
    implicit def InternalServerErrorEv(value: Error): listOrganizationMembersResponse = InternalServerError(value)
    implicit def OKEv(value: IndexedSeq[RemoteUser]): listOrganizationMembersResponse = OK(value)

    def OK(value: IndexedSeq[RemoteUser]): listOrganizationMembersResponse = listOrganizationMembersResponseOK(value)
    def BadRequest(value: Error): listOrganizationMembersResponse = listOrganizationMembersResponseBadRequest(value)
    def InternalServerError(value: Error): listOrganizationMembersResponse = listOrganizationMembersResponseInternalServerError(value)

  }

  /**
   * Success carries a single RemoteRepository; the error cases carry an Error body with status 400
   * or 500.
   */
  sealed abstract class getRepositoryResponse(val statusCode: StatusCode)
  case class getRepositoryResponseOK(value: RemoteRepository) extends getRepositoryResponse(StatusCodes.OK)
  case class getRepositoryResponseBadRequest(value: Error) extends getRepositoryResponse(StatusCodes.BadRequest)
  case class getRepositoryResponseInternalServerError(value: Error) extends getRepositoryResponse(StatusCodes.InternalServerError)
  object getRepositoryResponse {
    implicit val getRepositoryTRM: ToResponseMarshaller[getRepositoryResponse] =
      Marshaller { implicit ec => resp =>
        getRepositoryTR(resp)
      }

    implicit def getRepositoryTR(value: getRepositoryResponse)(
        implicit ec: scala.concurrent.ExecutionContext
    ): scala.concurrent.Future[List[Marshalling[HttpResponse]]] =
      // Like the other marshallers here, this match covers each subclass once. A new subclass
      // added without a branch would fail with a MatchError when marshalled.
      value match {
        case response: getRepositoryResponseOK                  =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
        case response: getRepositoryResponseBadRequest          =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
        case response: getRepositoryResponseInternalServerError =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
      }

    def apply[T](value: T)(implicit ev: T => getRepositoryResponse): getRepositoryResponse = ev(value)

    implicit def BadRequestEv(value: Error): getRepositoryResponse = BadRequest(value)
    implicit def InternalServerErrorEv(value: Error): getRepositoryResponse = InternalServerError(value)
    /**
     * Lets a handler return respond(repo) and get a 200 with the repository as the body.
     */
    implicit def OKEv(value: RemoteRepository): getRepositoryResponse = OK(value)

    def OK(value: RemoteRepository): getRepositoryResponse = getRepositoryResponseOK(value)
    def BadRequest(value: Error): getRepositoryResponse = getRepositoryResponseBadRequest(value)
    def InternalServerError(value: Error): getRepositoryResponse = getRepositoryResponseInternalServerError(value)

  }

  /**
   * This is the only response type in this object with a NotFound case, which answers 404 with the
   * Error as the body.
   */
  sealed abstract class listRepositoryMembershipsResponse(val statusCode: StatusCode)
  case class listRepositoryMembershipsResponseOK(value: IndexedSeq[RemoteRepositoryMembership]) extends listRepositoryMembershipsResponse(StatusCodes.OK)
  case class listRepositoryMembershipsResponseBadRequest(value: Error) extends listRepositoryMembershipsResponse(StatusCodes.BadRequest)
  case class listRepositoryMembershipsResponseNotFound(value: Error) extends listRepositoryMembershipsResponse(StatusCodes.NotFound)
  case class listRepositoryMembershipsResponseInternalServerError(value: Error)
      extends listRepositoryMembershipsResponse(StatusCodes.InternalServerError)
  object listRepositoryMembershipsResponse {
    implicit val listRepositoryMembershipsTRM: ToResponseMarshaller[listRepositoryMembershipsResponse] =
      Marshaller { implicit ec => resp =>
        listRepositoryMembershipsTR(resp)
      }

    implicit def listRepositoryMembershipsTR(value: listRepositoryMembershipsResponse)(
        implicit ec: scala.concurrent.ExecutionContext
    ): scala.concurrent.Future[List[Marshalling[HttpResponse]]] =
      // Four branches, one per subclass. Adding a subclass requires a matching branch here, or
      // marshalling that case throws a MatchError at run time.
      value match {
        case response: listRepositoryMembershipsResponseOK                  =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
        case response: listRepositoryMembershipsResponseBadRequest          =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
        case response: listRepositoryMembershipsResponseNotFound            =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
        case response: listRepositoryMembershipsResponseInternalServerError =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
      }

    def apply[T](value: T)(implicit ev: T => listRepositoryMembershipsResponse): listRepositoryMembershipsResponse = ev(value)

    implicit def BadRequestEv(value: Error): listRepositoryMembershipsResponse = BadRequest(value)
    implicit def InternalServerErrorEv(value: Error): listRepositoryMembershipsResponse = InternalServerError(value)
    implicit def NotFoundEv(value: Error): listRepositoryMembershipsResponse = NotFound(value)
    implicit def OKEv(value: IndexedSeq[RemoteRepositoryMembership]): listRepositoryMembershipsResponse = OK(value)

    def OK(value: IndexedSeq[RemoteRepositoryMembership]): listRepositoryMembershipsResponse = listRepositoryMembershipsResponseOK(value)
    def BadRequest(value: Error): listRepositoryMembershipsResponse = listRepositoryMembershipsResponseBadRequest(value)
    /**
     * respond.NotFound(err) is the way to produce the 404 case, giving it err as the body.
     */
    def NotFound(value: Error): listRepositoryMembershipsResponse = listRepositoryMembershipsResponseNotFound(value)
    def InternalServerError(value: Error): listRepositoryMembershipsResponse = listRepositoryMembershipsResponseInternalServerError(value)

  }

  /**
   * Response for the paged repository listing. OK holds only that page's repositories, so the body
   * carries no paging totals.
   */
  sealed abstract class listOrganizationReposResponse(val statusCode: StatusCode)
  case class listOrganizationReposResponseOK(value: IndexedSeq[RemoteRepository]) extends listOrganizationReposResponse(StatusCodes.OK)
  case class listOrganizationReposResponseBadRequest(value: Error) extends listOrganizationReposResponse(StatusCodes.BadRequest)
  case class listOrganizationReposResponseInternalServerError(value: Error) extends listOrganizationReposResponse(StatusCodes.InternalServerError)
  object listOrganizationReposResponse {
    implicit val listOrganizationReposTRM: ToResponseMarshaller[listOrganizationReposResponse] =
      Marshaller { implicit ec => resp =>
        listOrganizationReposTR(resp)
      }

    implicit def listOrganizationReposTR(value: listOrganizationReposResponse)(
        implicit ec: scala.concurrent.ExecutionContext
    ): scala.concurrent.Future[List[Marshalling[HttpResponse]]] =
      // The OK branch marshals the whole page as one entity; the page and size values from the
      // route play no part in rendering.
      value match {
        case response: listOrganizationReposResponseOK                  =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
        case response: listOrganizationReposResponseBadRequest          =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
        case response: listOrganizationReposResponseInternalServerError =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
      }

    def apply[T](value: T)(implicit ev: T => listOrganizationReposResponse): listOrganizationReposResponse = ev(value)

    implicit def BadRequestEv(value: Error): listOrganizationReposResponse = BadRequest(value)
    implicit def InternalServerErrorEv(value: Error): listOrganizationReposResponse = InternalServerError(value)
    /**
     * respond(repos) with an IndexedSeq[RemoteRepository] picks OK through this conversion.
     */
    implicit def OKEv(value: IndexedSeq[RemoteRepository]): listOrganizationReposResponse = OK(value)

    def OK(value: IndexedSeq[RemoteRepository]): listOrganizationReposResponse = listOrganizationReposResponseOK(value)
    def BadRequest(value: Error): listOrganizationReposResponse = listOrganizationReposResponseBadRequest(value)
    def InternalServerError(value: Error): listOrganizationReposResponse = listOrganizationReposResponseInternalServerError(value)

  }

  /**
   * OK holds a single RemoteOrganization, not a sequence, and is written as the 200 body.
   */
  sealed abstract class listOrganizationResponse(val statusCode: StatusCode)
  case class listOrganizationResponseOK(value: RemoteOrganization) extends listOrganizationResponse(StatusCodes.OK)
  case class listOrganizationResponseBadRequest(value: Error) extends listOrganizationResponse(StatusCodes.BadRequest)
  case class listOrganizationResponseInternalServerError(value: Error) extends listOrganizationResponse(StatusCodes.InternalServerError)
  object listOrganizationResponse {
    implicit val listOrganizationTRM: ToResponseMarshaller[listOrganizationResponse] =
      Marshaller { implicit ec => resp =>
        listOrganizationTR(resp)
      }

    implicit def listOrganizationTR(value: listOrganizationResponse)(
        implicit ec: scala.concurrent.ExecutionContext
    ): scala.concurrent.Future[List[Marshalling[HttpResponse]]] =
      value match {
        case response: listOrganizationResponseOK                  =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
        case response: listOrganizationResponseBadRequest          =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
        case response: listOrganizationResponseInternalServerError =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
      }

    def apply[T](value: T)(implicit ev: T => listOrganizationResponse): listOrganizationResponse = ev(value)

    implicit def BadRequestEv(value: Error): listOrganizationResponse = BadRequest(value)
    implicit def InternalServerErrorEv(value: Error): listOrganizationResponse = InternalServerError(value)
    /**
     * respond(org) with a RemoteOrganization resolves to the OK case through this conversion.
     */
    implicit def OKEv(value: RemoteOrganization): listOrganizationResponse = OK(value)

    def OK(value: RemoteOrganization): listOrganizationResponse = listOrganizationResponseOK(value)
    def BadRequest(value: Error): listOrganizationResponse = listOrganizationResponseBadRequest(value)
    def InternalServerError(value: Error): listOrganizationResponse = listOrganizationResponseInternalServerError(value)

  }

  /**
   * Success is 201 Created with no body; only the error cases carry an Error.
   */
  sealed abstract class createOrganizationHookResponse(val statusCode: StatusCode)
  case object createOrganizationHookResponseCreated extends createOrganizationHookResponse(StatusCodes.Created)
  case class createOrganizationHookResponseBadRequest(value: Error) extends createOrganizationHookResponse(StatusCodes.BadRequest)
  case class createOrganizationHookResponseInternalServerError(value: Error)
      extends createOrganizationHookResponse(StatusCodes.InternalServerError)
  object createOrganizationHookResponse {
    implicit val createOrganizationHookTRM: ToResponseMarshaller[createOrganizationHookResponse] =
      Marshaller { implicit ec => resp =>
        createOrganizationHookTR(resp)
      }

    implicit def createOrganizationHookTR(value: createOrganizationHookResponse)(
        implicit ec: scala.concurrent.ExecutionContext
    ): scala.concurrent.Future[List[Marshalling[HttpResponse]]] =
      value match {
        // Matched by identity through backticks, as in cleanCacheTR. The response gets only its
        // status code and the default empty entity.
        case response @ `createOrganizationHookResponseCreated`           =>
          scala.concurrent.Future.successful(Marshalling.Opaque { () => HttpResponse(response.statusCode) } :: Nil)
        case response: createOrganizationHookResponseBadRequest          =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
        case response: createOrganizationHookResponseInternalServerError =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
      }

    /**
     * The only conversions in this companion are from Error, so the Created case has to be built
     * with the Created factory below.
     */
    def apply[T](value: T)(implicit ev: T => createOrganizationHookResponse): createOrganizationHookResponse = ev(value)

    implicit def BadRequestEv(value: Error): createOrganizationHookResponse = BadRequest(value)
    implicit def InternalServerErrorEv(value: Error): createOrganizationHookResponse = InternalServerError(value)

    /**
     * Returns the singleton, so every successful hook creation yields the same response value.
     */
    def Created: createOrganizationHookResponse = createOrganizationHookResponseCreated
    def BadRequest(value: Error): createOrganizationHookResponse = createOrganizationHookResponseBadRequest(value)
    def InternalServerError(value: Error): createOrganizationHookResponse = createOrganizationHookResponseInternalServerError(value)

  }

  /**
   * OK lists the user's organization memberships, written through the marshaller for
   * IndexedSeq[RemoteOrganizationMembership].
   */
  sealed abstract class listOrganizationsMembershipsResponse(val statusCode: StatusCode)
  case class listOrganizationsMembershipsResponseOK(value: IndexedSeq[RemoteOrganizationMembership])
      extends listOrganizationsMembershipsResponse(StatusCodes.OK)
  case class listOrganizationsMembershipsResponseBadRequest(value: Error) extends listOrganizationsMembershipsResponse(StatusCodes.BadRequest)
  case class listOrganizationsMembershipsResponseInternalServerError(value: Error)
      extends listOrganizationsMembershipsResponse(StatusCodes.InternalServerError)
  object listOrganizationsMembershipsResponse {
    implicit val listOrganizationsMembershipsTRM: ToResponseMarshaller[listOrganizationsMembershipsResponse] =
      Marshaller { implicit ec => resp =>
        listOrganizationsMembershipsTR(resp)
      }

    implicit def listOrganizationsMembershipsTR(value: listOrganizationsMembershipsResponse)(
        implicit ec: scala.concurrent.ExecutionContext
    ): scala.concurrent.Future[List[Marshalling[HttpResponse]]] =
      // Same three-branch rendering as the other list responses; the status comes from the case,
      // and the body from its value.
      value match {
        case response: listOrganizationsMembershipsResponseOK                  =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
        case response: listOrganizationsMembershipsResponseBadRequest          =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
        case response: listOrganizationsMembershipsResponseInternalServerError =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
      }

    def apply[T](value: T)(implicit ev: T => listOrganizationsMembershipsResponse): listOrganizationsMembershipsResponse = ev(value)

    implicit def BadRequestEv(value: Error): listOrganizationsMembershipsResponse = BadRequest(value)
    implicit def InternalServerErrorEv(value: Error): listOrganizationsMembershipsResponse = InternalServerError(value)
    /**
     * respond(memberships) with an IndexedSeq[RemoteOrganizationMembership] selects OK through
     * this conversion.
     */
    implicit def OKEv(value: IndexedSeq[RemoteOrganizationMembership]): listOrganizationsMembershipsResponse = OK(value)

    def OK(value: IndexedSeq[RemoteOrganizationMembership]): listOrganizationsMembershipsResponse = listOrganizationsMembershipsResponseOK(value)
    def BadRequest(value: Error): listOrganizationsMembershipsResponse = listOrganizationsMembershipsResponseBadRequest(value)
    def InternalServerError(value: Error): listOrganizationsMembershipsResponse = listOrganizationsMembershipsResponseInternalServerError(value)

  }

  /**
   * Response for listing a user's organizations. It has the same three-case layout as
   * listOrganizationMembersResponse, with IndexedSeq[RemoteOrganization] as the OK payload.
   */
  sealed abstract class listOrganizationsResponse(val statusCode: StatusCode)
  case class listOrganizationsResponseOK(value: IndexedSeq[RemoteOrganization]) extends listOrganizationsResponse(StatusCodes.OK)
  case class listOrganizationsResponseBadRequest(value: Error) extends listOrganizationsResponse(StatusCodes.BadRequest)
  case class listOrganizationsResponseInternalServerError(value: Error) extends listOrganizationsResponse(StatusCodes.InternalServerError)
  object listOrganizationsResponse {
    implicit val listOrganizationsTRM: ToResponseMarshaller[listOrganizationsResponse] =
      Marshaller { implicit ec => resp =>
        listOrganizationsTR(resp)
      }

    implicit def listOrganizationsTR(value: listOrganizationsResponse)(
        implicit ec: scala.concurrent.ExecutionContext
    ): scala.concurrent.Future[List[Marshalling[HttpResponse]]] =
      // The OK branch marshals the whole sequence as one entity, with no streaming or chunking
      // applied here.
      value match {
        case response: listOrganizationsResponseOK                  =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
        case response: listOrganizationsResponseBadRequest          =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
        case response: listOrganizationsResponseInternalServerError =>
          Marshal(response.value).to[ResponseEntity].map { entity => Marshalling.Opaque { () => HttpResponse(response.statusCode, entity = entity) } :: Nil }
      }

    def apply[T](value: T)(implicit ev: T => listOrganizationsResponse): listOrganizationsResponse = ev(value)

    implicit def BadRequestEv(value: Error): listOrganizationsResponse = BadRequest(value)
    implicit def InternalServerErrorEv(value: Error): listOrganizationsResponse = InternalServerError(value)
    implicit def OKEv(value: IndexedSeq[RemoteOrganization]): listOrganizationsResponse = OK(value)

    /**
     * respond.OK(Vector.empty) is a valid result and yields a 200 whose body is an empty sequence.
     */
    def OK(value: IndexedSeq[RemoteOrganization]): listOrganizationsResponse = listOrganizationsResponseOK(value)
    def BadRequest(value: Error): listOrganizationsResponse = listOrganizationsResponseBadRequest(value)
    def InternalServerError(value: Error): listOrganizationsResponse = listOrganizationsResponseInternalServerError(value)

  }
}
