;; Tests the code-health safeguard routes against one project that a namespace-wide fixture inserts
;; with four PR results and three MCP events, one of each from 2023. get* puts the project id into
;; each path and calls as admin-token unless a token is given. in-2024 sets a date range that
;; leaves out the 2023 rows. The tests check counts and percentages, newest-first paging, which
;; user's events a caller sees, rejected input, and the 404 that callers with dev-token get.
(ns ixravan.features.api.routes.safeguards-test
  (:require [clojure.java.jdbc :as jdbc]
            [clojure.test :refer [deftest is use-fixtures]]
            [ixravan.features.components.db :as db]
            [ixravan.test-system :as test-system :refer [request]]))

;; Bound only while the fixture runs the tests. format in get* ignores it for paths without %s.
(def ^:dynamic *project* nil)

;; A project of account 1 with PR results and MCP events of users 1 and 2; one of each is from 2023.
(use-fixtures :once
  (fn [run]
    (let [db (db/db-spec @test-system/system)
          id (-> (jdbc/insert! db :projects {:account_id 1 :name "safeguards-test"}) first vals first)]
      (try
        (jdbc/insert-multi! db :safeguard_pr_results
                            (for [[result at] [["passed" "2024-03-01"] ["passed" "2024-03-02 23:00"]
                                               ["failed" "2024-03-02"] ["failed" "2023-01-01"]]]
                              {:project_id id :pull_request "pr-1" :result result :created_at at}))
        (jdbc/insert-multi! db :safeguard_events
                            (for [[user result at] [[1 "passed" "2024-03-01"] [1 "failed" "2023-01-01"]
                                                    [2 "failed" "2024-03-01"]]]
                              {:source "mcp" :user_id user :project_id id :result result :created_at at}))
        ;; Every test in the namespace runs inside this binding. The finally removes the rows even
        ;; when a test fails, deleting results and events before the project they point to.
        (binding [*project* id] (run))
        (finally
          (jdbc/delete! db :safeguard_pr_results ["project_id = ?" id])
          (jdbc/delete! db :safeguard_events ["project_id = ?" id])
          (jdbc/delete! db :projects ["id = ?" id]))))))

(defn- get* [path & [query token]]
  (request :get (str "/api/code-health" (format path *project*)) :query query :token (or token "admin-token")))

(def in-2024 "start_date=2024-01-01&end_date=2024-03-02")

(deftest pr-insights-count-results-in-the-date-range
  (is (= {:total 3 :results [{:result "failed" :count 1 :percentage 33.3} {:result "passed" :count 2 :percentage 66.7}]}
         (:body (get* "/projects/%s/safeguards/pr/insights" in-2024)))))

(deftest pr-outcomes-are-newest-first
  (let [{:keys [status body]} (get* "/projects/%s/safeguards/pr/outcomes")]
    (is (= 200 status))
    ;; Without a date range the 2023 row is included. Newest first, that is 03-02 23:00 passed,
    ;; 03-02 failed, 03-01 passed, 2023 failed, and all four fit the default page size of 100, so
    ;; page 2 is empty.
    (is (= [100 ["passed" "failed" "passed" "failed"]] [(:page_size body) (map :result (:outcomes body))]))
    (is (empty? (:outcomes (:body (get* "/projects/%s/safeguards/pr/outcomes" "page=2")))))))

(deftest project-mcp-insights-cover-all-users
  ;; In 2024 user 1 passed once and user 2 failed once, so each result is 1 of 2, or 50.0.
  (is (= {:total 2 :results [{:result "failed" :count 1 :percentage 50.0} {:result "passed" :count 1 :percentage 50.0}]}
         (:body (get* "/projects/%s/safeguards/mcp/insights" in-2024)))))

(deftest project-mcp-outcomes
  (is (= [[2 "failed"] [1 "passed"]]
         (map (juxt :user_id :result) (:outcomes (:body (get* "/projects/%s/safeguards/mcp/outcomes" in-2024)))))))

(deftest user-mcp-insights-are-the-callers-own
  ;; admin-token is user 1, and user 1's only 2024 event passed. User 2's failure is excluded.
  (is (= {:total 1 :results [{:result "passed" :count 1 :percentage 100.0}]}
         (:body (get* "/safeguards/mcp/insights" in-2024)))))

(deftest user-mcp-outcomes-are-the-callers-own
  ;; Both of user 1's events are listed, the 2024 one first, since no date range is given.
  (is (= [[*project* "passed"] [*project* "failed"]]
         (map (juxt :project_id :result) (:outcomes (:body (get* "/safeguards/mcp/outcomes")))))))

(deftest rejects-a-bad-date-and-another-accounts-project
  ;; A date without zero padding is a 400, and project 0, which is not the caller's, is a 404.
  (is (= 400 (:status (get* "/safeguards/mcp/outcomes" "start_date=2024-3-1"))))
  (is (= 404 (:status (get* "/projects/0/safeguards/pr/insights")))))

(deftest routes-are-absent-without-the-feature-flag
  ;; With dev-token both kinds of route answer 404 rather than a permission error.
  (is (= 404 (:status (get* "/safeguards/mcp/insights" nil "dev-token"))))
  (is (= 404 (:status (get* "/projects/%s/safeguards/pr/outcomes" nil "dev-token")))))
